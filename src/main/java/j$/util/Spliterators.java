/*
 * Static factories for spliterators over arrays and iterators, iterators over spliterators, and
 * shared empty spliterators in object, int, long and double forms. Array factories validate a
 * half-open origin-to-fence range with checkFromToBounds before building an array-backed
 * spliterator. The iterator methods wrap a non-null spliterator in an adapter matching its element
 * kind.
 */
package j$.util;

public final class Spliterators {
   /**
    * Each empty spliterator is created once at class initialisation, and the matching empty method
    * returns that same instance on every call.
    */
   private static final Spliterator EMPTY_SPLITERATOR = new Spliterators$EmptySpliterator$OfRef();
   private static final Spliterator$OfInt EMPTY_INT_SPLITERATOR = new Spliterators$EmptySpliterator$OfInt();
   private static final Spliterator$OfLong EMPTY_LONG_SPLITERATOR = new Spliterators$EmptySpliterator$OfLong();
   private static final Spliterator$OfDouble EMPTY_DOUBLE_SPLITERATOR = new Spliterators$EmptySpliterator$OfDouble();

   /**
    * Checks run in this order, so the first one that fails decides the exception. For length 4,
    * origin 3 with fence 1 reports origin greater than fence, origin -1 with fence 2 reports index
    * -1, and origin 0 with fence 6 reports index 6. Origin equal to fence passes as an empty
    * range.
    */
   private static void checkFromToBounds(int arrayLength, int origin, int fence) {
      if (origin > fence) {
         throw new ArrayIndexOutOfBoundsException("origin(" + origin + ") > fence(" + fence + ")");
      } else if (origin < 0) {
         throw new ArrayIndexOutOfBoundsException(origin);
      } else if (fence > arrayLength) {
         throw new ArrayIndexOutOfBoundsException(fence);
      }
   }

   public static Spliterator$OfDouble emptyDoubleSpliterator() {
      return EMPTY_DOUBLE_SPLITERATOR;
   }

   public static Spliterator$OfInt emptyIntSpliterator() {
      return EMPTY_INT_SPLITERATOR;
   }

   public static Spliterator$OfLong emptyLongSpliterator() {
      return EMPTY_LONG_SPLITERATOR;
   }

   public static Spliterator emptySpliterator() {
      return EMPTY_SPLITERATOR;
   }

   public static PrimitiveIterator$OfDouble iterator(Spliterator$OfDouble spliterator) {
      Objects.requireNonNull(spliterator);
      return new Spliterators$4Adapter(spliterator);
   }

   public static PrimitiveIterator$OfInt iterator(Spliterator$OfInt spliterator) {
      Objects.requireNonNull(spliterator);
      return new Spliterators$2Adapter(spliterator);
   }

   public static PrimitiveIterator$OfLong iterator(Spliterator$OfLong spliterator) {
      Objects.requireNonNull(spliterator);
      return new Spliterators$3Adapter(spliterator);
   }

   public static java.util.Iterator iterator(Spliterator spliterator) {
      Objects.requireNonNull(spliterator);
      return new Spliterators$1Adapter(spliterator);
   }

   // 1040 = ORDERED | IMMUTABLE
   public static Spliterator$OfDouble spliterator(double[] array, int origin, int fence) {
      // The array goes through Objects.requireNonNull before its length is read; the spliterator
      // covers indices from origin up to but excluding fence.
      checkFromToBounds(Objects.requireNonNull(array).length, origin, fence);
      return new Spliterators$DoubleArraySpliterator(array, origin, fence, 1040);
   }

   public static Spliterator$OfInt spliterator(int[] array, int origin, int fence) {
      checkFromToBounds(Objects.requireNonNull(array).length, origin, fence);
      return new Spliterators$IntArraySpliterator(array, origin, fence, 1040);
   }

   public static Spliterator$OfLong spliterator(long[] array, int origin, int fence) {
      checkFromToBounds(Objects.requireNonNull(array).length, origin, fence);
      return new Spliterators$LongArraySpliterator(array, origin, fence, 1040);
   }

   /**
    * Unlike the primitive overloads, this one takes its characteristics from the caller rather
    * than using a fixed value.
    */
   public static <T> Spliterator<T> spliterator(Object[] array, int origin, int fence, int characteristics) {
      checkFromToBounds(Objects.requireNonNull(array).length, origin, fence);
      return new Spliterators$ArraySpliterator(array, origin, fence, characteristics);
   }

   /**
    * No size or bounds exist here, so only the iterator is checked before it and the caller's
    * characteristics go to the new spliterator.
    */
   public static <T> Spliterator<T> spliteratorUnknownSize(java.util.Iterator<? extends T> iterator, int characteristics) {
      return new Spliterators$IteratorSpliterator(Objects.requireNonNull(iterator), characteristics);
   }
}
