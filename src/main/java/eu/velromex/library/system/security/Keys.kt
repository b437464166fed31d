package eu.velromex.library.system.security

/**
 * The access key pair of the file store the logs and pictures go to (S3 V2 signatures).
 */
object Keys {
    fun accessKey() = "velromex-client"

    fun secretKey() = "velromex-client-files"
}
