// The build's own helper, run by exec-maven-plugin as `java build/BuildHelper.java ...` in generate-sources.
// It does what the Android Gradle plugin would: unpacks the AAR libraries, links the resources with
// Debian's aapt2, writes R for the app and for each library, and hands the result to Robolectric.
// It also copies src/main/java less the files in build/not-compiled.txt to target/java-src.

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * main sets the static fields below once, and every later step reads them, so no helper here can
 * run before main has filled them in.
 */
public class BuildHelper {
    /**
     * base is the project root made absolute, and target is base/target; every path the helper
     * writes is built from target.
     */
    static Path base, target;
    /**
     * Paths from the command line: the aapt2 binary, the framework-res apk given to aapt2 -I, and
     * the android-all jar whose android.R classes supply framework ids.
     */
    static String aapt2, frameworkRes, androidAll;

    /**
     * Arguments in order: project root, android-all jar, aapt2 binary, framework-res apk. Sources
     * are copied first. Main AARs are unpacked and their list is kept for linking, while test AARs
     * are only unpacked into test-classes. Linking writes resources.ap_, which the test config
     * written next points at.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        androidAll = args[1];
        aapt2 = args[2];
        frameworkRes = args[3];
        target = base.resolve("target");
        copySources();
        List<Aar> aars = unpackAars(target.resolve("aar-files"), target.resolve("classes"));
        // The returned list is dropped, so test-only libraries add classes but no resources to the
        // link.
        unpackAars(target.resolve("aar-test-files"), target.resolve("test-classes"));
        linkResources(aars);
        writeTestConfig();
        certificates();
    }

    /** The backend stand-in's TLS key (for the app's host names) and the trust store the app's JVM is given. */
    static void certificates() throws Exception {
        Path dir = target.resolve("backend");
        Path keys = dir.resolve("server.p12"), trust = dir.resolve("trust.jks"), cert = dir.resolve("server.crt");
        // trust.jks is the last file written, so its presence means all three exist; delete it to
        // generate them again.
        if (Files.exists(trust)) return;
        Files.createDirectories(dir);
        // Each keytool step feeds the next: the key pair goes into the PKCS12 store, its
        // certificate is exported as PEM text, and that PEM is imported into a JKS store. capture
        // throws on a non-zero exit, which stops the chain. The certificate names three DNS host
        // names and is valid for 30 days.
        capture("keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=prod.server.example", "-ext", "SAN=dns:prod.server.example,dns:prod.api.example,dns:files.rideshare.example",
                "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", "changeit");
        capture("keytool", "-exportcert", "-alias", "server", "-keystore", keys.toString(), "-storepass", "changeit",
                "-rfc", "-file", cert.toString());
        capture("keytool", "-importcert", "-noprompt", "-alias", "server", "-file", cert.toString(),
                "-keystore", trust.toString(), "-storetype", "JKS", "-storepass", "changeit");
    }

    // ---- sources ----

    static void copySources() throws IOException {
        // Entries are paths relative to the project root, such as
        // src/main/java/eu/velromex/client/Foo.java. Blank lines and lines starting with # are
        // ignored, and a missing list excludes nothing.
        Set<String> excluded = new HashSet<>();
        Path list = base.resolve("build/not-compiled.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
            }
        }
        Path from = base.resolve("src/main/java"), to = target.resolve("java-src");
        Set<Path> wanted = new HashSet<>();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Built in the same root-relative form as the list entries so the set lookup can
                // match them.
                String rel = base.relativize(f).toString();
                if (excluded.contains(rel)) continue;
                Path dest = to.resolve(from.relativize(f).toString());
                // Recorded before the content check so that unchanged copies also survive the
                // cleanup below.
                wanted.add(dest);
                byte[] data = Files.readAllBytes(f);
                // A file is written only when it is absent or its bytes differ, so unchanged
                // copies keep their modification times.
                if (!Files.exists(dest) || !Arrays.equals(data, Files.readAllBytes(dest))) {
                    Files.createDirectories(dest.getParent());
                    Files.write(dest, data);
                }
            }
        }
        // Deletes copies whose source was removed or newly excluded. Only files are deleted, so
        // emptied directories stay.
        if (Files.exists(to)) {
            try (Stream<Path> files = Files.walk(to)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!wanted.contains(f)) Files.delete(f);
                }
            }
        }
    }

    // ---- AARs ----

    static class Aar {
        /**
         * name is the AAR file name without .aar. pkg is the package attribute of its manifest, or
         * null when none is found.
         */
        String name, pkg;
        /**
         * target/aars/<name>, the directory the archive is unpacked into and where its res, assets
         * and R.txt are read from.
         */
        Path dir;
    }

    /**
     * Unpacks each .aar in from into target/aars/<name> and the jars inside it into classes,
     * returning one Aar per file; a missing from directory gives an empty list. Files are sorted
     * by path so the list, and the order of -R arguments built from it, is the same on every run.
     */
    static List<Aar> unpackAars(Path from, Path classes) throws Exception {
        List<Aar> result = new ArrayList<>();
        if (!Files.isDirectory(from)) return result;
        List<Path> files;
        try (Stream<Path> s = Files.list(from)) {
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aarFile : files) {
            Aar aar = new Aar();
            aar.name = aarFile.getFileName().toString().replaceAll("\\.aar$", "");
            aar.dir = target.resolve("aars").resolve(aar.name);
            // The marker name includes the classes directory name, for example
            // .unpacked-test-classes, so an AAR present in both folders is extracted into both
            // class trees.
            Path marker = aar.dir.resolve(".unpacked-" + classes.getFileName());
            if (!Files.exists(marker)) {
                unzip(Files.newInputStream(aarFile), aar.dir, null);
                Path jar = aar.dir.resolve("classes.jar");
                // classes.jar and every jar under libs are merged into the one classes tree, and
                // an entry with the same path as an earlier one replaces it.
                if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes, null);
                Path libs = aar.dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path l : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                            unzip(Files.newInputStream(l), classes, null);
                        }
                    }
                }
                // Created only after every extraction has succeeded, so an interrupted unpack is
                // done again on the next run.
                Files.createFile(marker);
            }
            // Read on every run, even when unpacking was skipped. read returns an empty string for
            // a missing manifest, so pkg is then null.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(aar.dir.resolve("AndroidManifest.xml")));
            aar.pkg = m.find() ? m.group(1) : null;
            result.add(aar);
        }
        return result;
    }

    /**
     * Extracts every file entry of the zip stream under to, replacing existing files. When only is
     * not null it keeps only entry names with that prefix; every call here passes null. Closing
     * the ZipInputStream also closes in.
     */
    static void unzip(InputStream in, Path to, String only) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                if (e.isDirectory() || (only != null && !e.getName().startsWith(only))) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Entry names that normalize to a path outside to, such as ../x, are skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---- resources ----

    static void linkResources(List<Aar> aars) throws Exception {
        Path res = target.resolve("res");
        Files.createDirectories(res);
        // --custom-package and --extra-packages make aapt2 write R classes for both packages into
        // r-app from the same ids, and R.txt records every symbol with its final id for
        // writeLibraryRs.
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-o", res.resolve("resources.ap_").toString(),
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-I", frameworkSupplement().toString(), "--auto-add-overlay",
                "--no-version-vectors", "--custom-package", "eu.velromex.client",
                "--extra-packages", "eu.velromex.library",
                "--java", res.resolve("r-app").toString(),
                "--output-text-symbols", res.resolve("R.txt").toString()));
        for (Aar aar : aars) {
            Path assets = aar.dir.resolve("assets");
            // Library assets are added even when the library has no resources.
            if (Files.isDirectory(assets)) link.addAll(List.of("-A", assets.toString()));
            Path dir = aar.dir.resolve("res");
            // A res tree that holds only empty subdirectories counts as empty and adds no -R
            // input.
            if (!Files.isDirectory(dir) || isEmpty(dir)) continue;
            Path flat = aar.dir.resolve("res.zip");
            // res.zip is compiled once and then reused. dropMacros edits the unpacked XML in
            // place, so it has to run before that compile. Deleting target/aars/<name> makes both
            // happen again.
            if (!Files.exists(flat)) {
                dropMacros(dir);
                run(aapt2, "compile", "--dir", dir.toString(), "-o", flat.toString());
            }
            link.add("-R");
            link.add(flat.toString());
        }
        Path app = base.resolve("src/main/res");
        Path appFlat = res.resolve("app.zip");
        // App resources are compiled again on every run. The old archive is removed first, so an
        // app with no resources links without a stale app.zip.
        Files.deleteIfExists(appFlat);
        if (Files.isDirectory(app) && !isEmpty(app)) {
            run(aapt2, "compile", "--dir", app.toString(), "-o", appFlat.toString());
            // Added after all library archives, so the app's resources come last among the -R
            // inputs.
            link.add("-R");
            link.add(appFlat.toString());
        }
        // Emptied before the link so that no R file from an earlier run is left behind.
        deleteTree(res.resolve("r-app"));
        Files.createDirectories(res.resolve("r-app"));
        run(link.toArray(new String[0]));
        // Runs after the link because it reads the R.txt the link has just written.
        writeLibraryRs(aars, res.resolve("R.txt"), res.resolve("r-libs"));
    }

    /** Debian's aapt2 predates <macro>: put each macro's value where it is used and drop the definitions. */
    static void dropMacros(Path dir) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(dir)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // All definitions are gathered from every file before any use is replaced, because a macro
        // can be used in a file other than the one that defines it. If two files define the same
        // name, the one visited later in walk order wins.
        Map<String, String> macros = new HashMap<>();
        // Matches only a macro whose one attribute is name and whose content is plain text,
        // together with the whitespace before it; other forms are left in the file.
        Pattern def = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path x : xmls) {
            String t = read(x);
            if (!t.contains("<macro")) continue;
            Matcher m = def.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(x, def.matcher(t).replaceAll(""));
        }
        // With no definitions there is nothing to substitute, so the second pass is skipped.
        if (macros.isEmpty()) return;
        Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path x : xmls) {
            String t = read(x);
            if (!t.contains("@macro/")) continue;
            // Up to five rounds let a value that names another macro resolve; a chain from
            // @macro/a to @macro/b to @string/x takes two rounds. Unknown names are put back
            // unchanged, so any still left stop the loop after five rounds.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                // quoteReplacement keeps any $ or backslash in a macro value literal instead of
                // reading it as a group reference.
                t = use.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            Files.writeString(x, t);
        }
    }

    /**
     * framework-res.apk is API 29; the libraries use newer framework resources (android:lStar, ...).
     * Build a small package "android" holding those that android-all knows and the apk lacks, with their real ids.
     */
    static Path frameworkSupplement() throws Exception {
        Path dir = target.resolve("fwk-supplement");
        Path apk = dir.resolve("supplement.apk");
        // The apk is built once; delete target/fwk-supplement to build it again after either input
        // changes.
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        // Matches dump lines of the form resource 0x01010001 attr/name, capturing type and entry
        // name. Dots become underscores to match android.R field names, so attr/foo.bar is
        // recorded as attr/foo_bar.
        Pattern p = Pattern.compile("resource 0x([0-9a-f]{8}) ([a-z]+)/(\\S+)");
        for (String line : capture(aapt2, "dump", "resources", frameworkRes).split("\n")) {
            Matcher m = p.matcher(line);
            if (m.find()) known.add(m.group(2) + "/" + m.group(3).replace('.', '_'));
        }
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // The loader has no parent, so android.R classes come only from the android-all jar and
        // not from this JVM's own class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "integer", "bool", "id", "drawable")) {
                Class<?> c = Class.forName("android.R$" + type, false, loader);
                for (Field f : c.getFields()) {
                    // Only static int fields are taken as resource ids; fields of other types are
                    // skipped.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    // Bits 16 to 23 of an id form its type byte. Ids whose type byte is above 0x20
                    // are skipped, and so are names the apk already defines. For example,
                    // 0x01010500 has type byte 0x01, so it is kept when its name is new.
                    if (((id >> 16) & 0xff) > 0x20 || known.contains(type + "/" + f.getName())) continue;
                    String n = f.getName();
                    switch (type) {
                        // Values are placeholders that let references by name resolve. The attr
                        // accepts every listed format, so it does not restrict which kind of value
                        // a library gives it.
                        case "attr": values.append("<attr name=\"").append(n).append("\" format=\"reference|string|color|boolean|integer|float|dimension|fraction\"/>\n"); break;
                        case "color": values.append("<color name=\"").append(n).append("\">#000000</color>\n"); break;
                        case "dimen": values.append("<dimen name=\"").append(n).append("\">0dp</dimen>\n"); break;
                        case "string": values.append("<string name=\"").append(n).append("\"></string>\n"); break;
                        case "integer": values.append("<integer name=\"").append(n).append("\">0</integer>\n"); break;
                        case "bool": values.append("<bool name=\"").append(n).append("\">false</bool>\n"); break;
                        case "id": values.append("<item type=\"id\" name=\"").append(n).append("\"/>\n"); break;
                        default: values.append("<drawable name=\"").append(n).append("\">#00000000</drawable>\n");
                    }
                    // public.xml pins each placeholder to the id it has in android-all, so code
                    // built against android.R and the linked resources agree on the number.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, n, id));
                }
            }
        }
        Path vals = dir.resolve("res/values");
        Files.createDirectories(vals);
        Files.writeString(vals.resolve("values.xml"), values.append("</resources>\n"));
        Files.writeString(vals.resolve("public.xml"), pub.append("</resources>\n"));
        // The package name android makes these entries resolve as android: references alongside
        // framework-res.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // Built with aapt, not aapt2, found on the PATH.
        run("aapt", "package", "-x", "-f", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString());
        return apk;
    }

    /** R for each library package: the entries of its own R.txt, with the ids of the app's link. */
    static void writeLibraryRs(List<Aar> aars, Path fullSymbols, Path out) throws IOException {
        // Indexes the app link's R.txt by type and name. Lines look like int string title
        // 0x7f120042 or int[] styleable Box { 0x7f040001, 0x7f040002 }, and splitting into at most
        // four fields keeps the whole array value as one field.
        Map<String, String> full = new LinkedHashMap<>();
        for (String line : Files.readAllLines(fullSymbols)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) full.put(f[1] + " " + f[2], line);
        }
        deleteTree(out);
        // Seeded with the two packages aapt2 already wrote into r-app. add returns false for a
        // package already done, so two AARs that share a package yield one R, from the first in
        // sorted order.
        Set<String> done = new HashSet<>(Set.of("eu.velromex.client", "eu.velromex.library"));
        for (Aar aar : aars) {
            Path rtxt = aar.dir.resolve("R.txt");
            // An AAR with no package or no R.txt gets no R.
            if (aar.pkg == null || !Files.exists(rtxt) || !done.add(aar.pkg)) continue;
            // TreeMap orders the nested classes by type name, while entries within a type keep
            // their R.txt order.
            Map<String, List<String>> byType = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                // Only the type and name from the library's R.txt are used. Its own ids are
                // replaced by the linked ones, and names the link did not produce are dropped.
                if (f.length < 3) continue;
                String entry = full.get(f[1] + " " + f[2]);
                if (entry == null) continue;
                String[] e = entry.split(" ", 4);
                // For example, the full entry int string title 0x7f120042 becomes public static
                // final int title = 0x7f120042; inside class string. An int[] value gets spaces
                // inside its braces.
                String decl = e[0].equals("int[]")
                        ? "public static final int[] " + e[2] + " = " + e[3].replace("{", "{ ").replace("}", " }") + ";"
                        : "public static final int " + e[2] + " = " + e[3] + ";";
                byType.computeIfAbsent(e[1], k -> new ArrayList<>()).add(decl);
            }
            StringBuilder src = new StringBuilder("package " + aar.pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> t : byType.entrySet()) {
                src.append("    public static final class ").append(t.getKey()).append(" {\n");
                for (String d : t.getValue()) src.append("        ").append(d).append("\n");
                src.append("    }\n");
            }
            src.append("}\n");
            // Written to r-libs/<package as directories>/R.java. out was deleted first, so only
            // current libraries have an R.
            Path file = out.resolve(aar.pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src);
        }
    }

    static void writeTestConfig() throws IOException {
        // Placed under test-classes at the classpath path from which Robolectric reads its test
        // config.
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        // The three keys give the manifest, the linked resource apk and the R package. Paths are
        // absolute because base is, and the file is rewritten on every run.
        Files.writeString(f, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("res/resources.ap_") + "\n"
                + "android_custom_package=eu.velromex.client\n");
    }

    // ---- small tools ----

    static String read(Path p) throws IOException {
        // A missing file reads as an empty string instead of throwing.
        return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "";
    }

    /**
     * True when the tree holds no regular file, even if it has subdirectories.
     */
    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.noneMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parent, because a child's path sorts
            // after its parent's.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /**
     * Same as capture, but prints the tool's combined output when there is any.
     */
    static void run(String... cmd) throws Exception {
        String out = capture(cmd);
        if (!out.isBlank()) System.out.println(out);
    }

    static String capture(String... cmd) throws Exception {
        // stderr is merged into stdout, so one reader sees both and a failure message carries all
        // of the output.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // Reading on a separate thread keeps the child from blocking on a full pipe while waitFor
        // waits. The daemon flag lets the JVM exit even if the thread never ends.
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) out.append(line).append('\n');
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        int code = p.waitFor();
        // join makes every appended line visible before out is read; read errors end the output
        // silently.
        reader.join();
        // The message names the first two arguments, so every command passed in needs at least
        // two.
        if (code != 0) throw new IOException(cmd[0] + " " + cmd[1] + " failed (" + code + "):\n" + out);
        return out.toString();
    }
}
