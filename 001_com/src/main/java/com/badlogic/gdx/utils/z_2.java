/*
 * Stores long keys in a linear-probing table and uses key 0 as the empty-slot marker, so the zero
 * key's value is kept in zeroValue and hasZeroValue. put finds a hit or a free slot through
 * locateKey, and doubles the tables through resize once size reaches threshold; resize reinserts
 * each key with putResize. Both remove paths shift later entries of the same probe chain back into
 * the hole, so lookups can always stop at the first empty slot. Entries and Values share
 * MapIterator's state and visit the zero key first, then the slots in array order.
 */
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Open-addressing hash map from long keys to values; key 0 is stored separately. */
public class z_2<V> implements Iterable<z_2.Entry<V>> {
   /**
    * Counts the zero key too, so it can exceed the number of occupied table slots by one.
    */
   public int size;
   /**
    * A slot holding 0 is empty. Every index is masked with length-1, which reaches all slots only
    * when the length is a power of two.
    */
   long[] keyTable;
   /**
    * Parallel to keyTable: valueTable[i] belongs to keyTable[i] and is nulled when that slot is
    * freed.
    */
   Object[] valueTable;
   V zeroValue;
   /**
    * A separate flag is needed because a stored zero key may map to null.
    */
   boolean hasZeroValue;
   private final float loadFactor;
   /**
    * When size reaches this, put doubles the table. It is below the table length because
    * loadFactor < 1, so at least one empty slot always remains and probe loops end.
    */
   private int threshold;
   /**
    * Leading zero count of mask, so h >>> shift keeps as many top bits as mask has. Example: 16
    * slots, mask 15, shift 60, so the result lies in 0..15.
    */
   protected int shift;
   protected int mask;
   /**
    * Cached iterator pairs that entries() and values() hand out in turn when allocateIterators is
    * off.
    */
   private transient z_2.Entries entries1;
   private transient z_2.Entries entries2;
   private transient z_2.Values values1;
   private transient z_2.Values values2;

   public z_2(int initialCapacity) {
      // Uses a default load factor of 0.8.
      this(initialCapacity, 0.8F);
   }

   public z_2(int initialCapacity, float loadFactor) {
      if (!(loadFactor <= 0.0F) && !(loadFactor >= 1.0F)) {
         this.loadFactor = loadFactor;
         int tableSize = ObjectSet.tableSize(initialCapacity, loadFactor);
         // Example: a 16-slot table at 0.8 gives threshold (int)12.8 = 12.
         this.threshold = (int)((float)tableSize * loadFactor);
         this.mask = tableSize - 1;
         this.shift = Long.numberOfLeadingZeros((long)this.mask);
         this.keyTable = new long[tableSize];
         this.valueTable = new Object[tableSize];
      } else {
         throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
      }
   }

   // Start index of the probe sequence for a key.
   protected int place(long key) {
      // XORs the high half into the low half so both halves affect the hash, then multiplies by a
      // fixed 64-bit constant to spread the bits.
      long h = (key ^ key >>> 32) * -7046029254386353131L;
      // Keeps the top bits of the product, which always lands in 0..mask.
      return (int)(h >>> this.shift);
   }

   // Index of the key, or -(free slot index + 1) if it is absent.
   private int locateKey(long key) {
      long[] keyTable = this.keyTable;

      int i;
      // Walks forward from the home slot, wrapping through mask, until it finds the key or an
      // empty slot.
      for(i = this.place(key); keyTable[i] != 0L; i = i + 1 & this.mask) {
         if (keyTable[i] == key) {
            return i;
         }
      }

      // Encodes the free slot so that slot 0 gives -1 and never clashes with a hit at 0. Example:
      // free slot 5 returns -6, and put decodes it with -(i+1) back to 5.
      return -(i + 1);
   }

   // Stores a key known to be absent, used while rehashing.
   private void putResize(long key, V value) {
      long[] keyTable = this.keyTable;

      int i;
      // Same probe sequence as locateKey(), but with no equality test, since the key is known to be
      // absent.
      for(i = this.place(key); keyTable[i] != 0L; i &= this.mask) {
         ++i;
      }

      keyTable[i] = key;
      this.valueTable[i] = value;
   }

   // Puts a value and returns the previous one, or null.
   public V put(long key, V value) {
      // Key 0 cannot live in keyTable because 0 marks empty slots there.
      if (key == 0L) {
         V oldValue = this.zeroValue;
         this.zeroValue = value;
         // size grows only on the first insert of key 0; replacing its value keeps the count.
         if (!this.hasZeroValue) {
            this.hasZeroValue = true;
            ++this.size;
         }

         return oldValue;
      } else {
         int i = this.locateKey(key);
         if (i >= 0) {
            Object[] valueTable = this.valueTable;
            V oldValue = (V)valueTable[i];
            valueTable[i] = value;
            return oldValue;
         } else {
            i = -(i + 1);
            this.keyTable[i] = key;
            this.valueTable[i] = value;
            // Grows after the insert. Example: 16 slots, threshold 12: the 12th entry triggers a
            // resize to 32 slots with threshold (int)25.6 = 25.
            if (++this.size >= this.threshold) {
               this.resize(this.keyTable.length << 1);
            }

            return null;
         }
      }
   }

   // Rehashes all entries into tables of the new size.
   private void resize(int newSize) {
      int oldCapacity = this.keyTable.length;
      // threshold, mask and shift must all be recomputed before reinsertion, because place() reads
      // shift.
      this.threshold = (int)((float)newSize * this.loadFactor);
      this.mask = newSize - 1;
      this.shift = Long.numberOfLeadingZeros((long)this.mask);
      long[] oldKeyTable = this.keyTable;
      Object[] oldValueTable = this.valueTable;
      this.keyTable = new long[newSize];
      this.valueTable = new Object[newSize];
      if (this.size > 0) {
         for(int i = 0; i < oldCapacity; ++i) {
            long key = oldKeyTable[i];
            if (key != 0L) {
               // putResize skips equality tests since the fresh tables hold distinct keys. The
               // zero key stays in zeroValue and is not moved.
               this.putResize(key, (V)oldValueTable[i]);
            }
         }
      }
   }

   public V get(long key) {
      if (key == 0L) {
         return (V)(this.hasZeroValue ? this.zeroValue : null);
      } else {
         int i = this.locateKey(key);
         return (V)(i >= 0 ? this.valueTable[i] : null);
      }
   }

   /**
    * A stored null value is still returned as null, so only a default that no value can equal
    * tells absence apart from a null value.
    */
   public V get(long key, V defaultValue) {
      if (key == 0L) {
         return this.hasZeroValue ? this.zeroValue : defaultValue;
      } else {
         int i = this.locateKey(key);
         return (V)(i >= 0 ? this.valueTable[i] : defaultValue);
      }
   }

   // Removes the key and returns its value, or null.
   public V remove(long key) {
      if (key == 0L) {
         if (!this.hasZeroValue) {
            return null;
         } else {
            // Clearing the flag alone marks key 0 absent; zeroValue is also nulled so get() never
            // sees the old value.
            this.hasZeroValue = false;
            V oldValue = this.zeroValue;
            this.zeroValue = null;
            --this.size;
            return oldValue;
         }
      } else {
         int i = this.locateKey(key);
         if (i < 0) {
            return null;
         } else {
            long[] keyTable = this.keyTable;
            Object[] valueTable = this.valueTable;
            V oldValue = (V)valueTable[i];
            int mask = this.mask;
            int next = i + 1;

            // Backward-shift deletion: i is the hole, and each later entry in the chain is checked
            // for whether it may move into it.
            while(true) {
               next &= mask;
               long key2 = keyTable[next];
               // An empty slot ends the chain, so the current hole is cleared and the removal is
               // done.
               if (key2 == 0L) {
                  keyTable[i] = 0L;
                  valueTable[i] = null;
                  --this.size;
                  return oldValue;
               }

               int placement = this.place(key2);
               // An entry moves only if the hole lies between its home slot and its current slot.
               // Example: mask 7, hole 3, next 5, home 2: (5-2)&7=3 > (3-2)&7=1, so it moves. With
               // home 4: 1 > 7 fails, because slot 3 comes before its home.
               if ((next - placement & mask) > (i - placement & mask)) {
                  keyTable[i] = key2;
                  valueTable[i] = valueTable[next];
                  i = next;
               }

               ++next;
            }
         }
      }
   }

   // Entry iterator; two cached instances are alternated unless new ones are requested.
   public z_2.Entries<V> entries() {
      if (Collections.allocateIterators) {
         return new z_2.Entries(this);
      } else {
         if (this.entries1 == null) {
            this.entries1 = new z_2.Entries(this);
            this.entries2 = new z_2.Entries(this);
         }

         // Hands out whichever cached iterator is not valid and invalidates the other. If
         // entries() is called again inside a loop, the outer iterator becomes invalid and its
         // next() and hasNext() throw. On the first call entries1 starts valid, so entries2 is
         // returned.
         if (!this.entries1.valid) {
            this.entries1.reset();
            this.entries1.valid = true;
            this.entries2.valid = false;
            return this.entries1;
         } else {
            this.entries2.reset();
            this.entries2.valid = true;
            this.entries1.valid = false;
            return this.entries2;
         }
      }
   }

   // Value iterator; two cached instances are alternated unless new ones are requested.
   public z_2.Values<V> values() {
      if (Collections.allocateIterators) {
         return new z_2.Values(this);
      } else {
         if (this.values1 == null) {
            this.values1 = new z_2.Values(this);
            this.values2 = new z_2.Values(this);
         }

         if (!this.values1.valid) {
            this.values1.reset();
            this.values1.valid = true;
            this.values2.valid = false;
            return this.values1;
         } else {
            this.values2.reset();
            this.values2.valid = true;
            this.values1.valid = false;
            return this.values2;
         }
      }
   }

   public int hashCode() {
      // Summing per-entry terms makes the result independent of slot layout, so equal maps with
      // different table sizes or insertion orders hash the same.
      int h = this.size;
      if (this.hasZeroValue && this.zeroValue != null) {
         h += this.zeroValue.hashCode();
      }

      long[] keyTable = this.keyTable;
      Object[] valueTable = this.valueTable;
      int i = 0;

      for(int n = keyTable.length; i < n; ++i) {
         long key = keyTable[i];
         if (key != 0L) {
            // Adds key*31 in long arithmetic and truncates to int, so overflow wraps instead of
            // failing.
            h = (int)((long)h + key * 31L);
            Object value = valueTable[i];
            if (value != null) {
               h += value.hashCode();
            }
         }
      }

      return h;
   }

   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof z_2)) {
         return false;
      } else {
         z_2 other = (z_2)obj;
         // Cheap size and zero-key checks come first; after that, every entry of this map must
         // match in other, which together with equal sizes means the key sets are the same.
         if (other.size != this.size) {
            return false;
         } else if (other.hasZeroValue != this.hasZeroValue) {
            return false;
         } else {
            if (this.hasZeroValue) {
               if (other.zeroValue == null) {
                  if (this.zeroValue != null) {
                     return false;
                  }
               } else if (!other.zeroValue.equals(this.zeroValue)) {
                  return false;
               }
            }

            long[] keyTable = this.keyTable;
            Object[] valueTable = this.valueTable;
            int i = 0;

            for(int n = keyTable.length; i < n; ++i) {
               long key = keyTable[i];
               if (key != 0L) {
                  Object value = valueTable[i];
                  if (value == null) {
                     // A null value matches only if other stores the key with null. get with
                     // ObjectMap.dummy returns dummy when the key is absent, and that counts as a
                     // mismatch.
                     if (other.get(key, ObjectMap.dummy) != null) {
                        return false;
                     }
                  } else if (!value.equals(other.get(key))) {
                     return false;
                  }
               }
            }

            return true;
         }
      }
   }

   public String toString() {
      if (this.size == 0) {
         return "[]";
      } else {
         StringBuilder buffer = new StringBuilder(32);
         buffer.append('[');
         long[] keyTable = this.keyTable;
         Object[] valueTable = this.valueTable;
         int i = keyTable.length;
         // The first entry is printed without a leading separator. It is the zero key when
         // present, or else the highest occupied slot.
         if (this.hasZeroValue) {
            buffer.append("0=");
            buffer.append(this.zeroValue);
         } else {
            do
               if (i-- == 0) {
                  return buffer.append(']').toString();
               }
            while(keyTable[i] == 0L);

            buffer.append(keyTable[i]);
            buffer.append('=');
            buffer.append(valueTable[i]);
         }

         // Continues downward from where the first entry was found and adds ", " before each
         // further entry.
         while(i-- > 0) {
            if (keyTable[i] != 0L) {
               buffer.append(", ");
               buffer.append(keyTable[i]);
               buffer.append('=');
               buffer.append(valueTable[i]);
            }
         }

         return buffer.append(']').toString();
      }
   }

   /**
    * Goes through entries(), so for-each loops share the cached iterator pair and its nesting
    * rule.
    */
   public Iterator<z_2.Entry<V>> iterator() {
      return this.entries();
   }

   /**
    * Shared iteration state. nextIndex is the next slot to return, with -1 meaning the zero key.
    * currentIndex is the slot last returned, with -1 for the zero key and -2 for none.
    */
   private abstract static class MapIterator<V> {
      public boolean hasNext;
      final z_2<V> map;
      int nextIndex;
      int currentIndex;
      /**
       * Cleared when the map hands out this iterator's cached twin; next() and hasNext() then
       * throw.
       */
      boolean valid = true;

      public MapIterator(z_2<V> map) {
         this.map = map;
         this.reset();
      }

      // Rewinds to the start; the zero key comes first when present.
      public void reset() {
         // currentIndex = -2 makes remove() throw until next() has been called.
         this.currentIndex = -2;
         // -1 stands for the zero key. If there is none, findNextIndex pre-increments from -1 and
         // starts scanning at slot 0.
         this.nextIndex = -1;
         if (this.map.hasZeroValue) {
            this.hasNext = true;
         } else {
            this.findNextIndex();
         }

      }

      // Moves to the next occupied slot.
      void findNextIndex() {
         // The hasNext flag is set only when an occupied slot is found.
         this.hasNext = false;
         long[] keyTable = this.map.keyTable;

         int n;
         // Pre-increments, so each call starts just after the slot returned last.
         for(n = keyTable.length; ++this.nextIndex < n; ) {
            if (keyTable[this.nextIndex] != 0L) {
               this.hasNext = true;
               return;
            }
         }

      }

      public void remove() {
         int index = this.currentIndex;
         // The zero key is removed only through the flags; no table slot moves. The size decrement
         // is shared at the end.
         if (index == -1 && this.map.hasZeroValue) {
            z_2<V> map = this.map;
            map.zeroValue = null;
            map.hasZeroValue = false;
         } else {
            // After reset or a previous remove, currentIndex is -2, so the call throws. It also
            // throws for -1 when the zero key is already gone.
            if (index < 0) {
               throw new IllegalStateException("next must be called before remove.");
            }

            long[] keyTable = this.map.keyTable;
            Object[] valueTable = this.map.valueTable;
            int mask = this.map.mask;
            // Same backward-shift deletion as the map's remove(), so later chain entries fill the
            // hole.
            int next = index + 1 & mask;

            while(true) {
               long key2 = keyTable[next];
               if (key2 == 0L) {
                  keyTable[index] = 0L;
                  valueTable[index] = null;
                  // If an entry was shifted back, nextIndex steps back one slot so the entry moved
                  // into the freed slot is still visited.
                  if (index != this.currentIndex) {
                     --this.nextIndex;
                  }
                  break;
               }

               int placement = this.map.place(key2);
               if ((next - placement & mask) > (index - placement & mask)) {
                  keyTable[index] = key2;
                  valueTable[index] = valueTable[next];
                  index = next;
               }

               next = next + 1 & mask;
            }
         }

         // Resetting to -2 makes a second remove() without a next() in between throw.
         this.currentIndex = -2;
         this.map.size--;
      }
   }

   public static class Entries<V> extends MapIterator<V> implements Iterable<z_2.Entry<V>>, Iterator<z_2.Entry<V>> {
      /**
       * One Entry object is reused and refilled by every next(), so callers must copy key and
       * value before advancing if they need them later.
       */
      private final z_2.Entry<V> entry;

      public Entries(z_2<V> map) {
         super(map);
         this.entry = new z_2.Entry();
      }

      public z_2.Entry<V> next() {
         if (!this.hasNext) {
            throw new NoSuchElementException();
         } else if (!this.valid) {
            throw new GdxRuntimeException("#iterator() cannot be used nested.");
         } else {
            z_2.Entry entry;
            long[] keyTable;
            // nextIndex -1 means the zero key, which is returned before any slot.
            if (this.nextIndex == -1) {
               entry = this.entry;
               entry.key = 0L;
               entry.value = this.map.zeroValue;
            } else {
               keyTable = this.map.keyTable;
               entry = this.entry;
               entry.key = keyTable[this.nextIndex];
               entry.value = this.map.valueTable[this.nextIndex];
            }

            // Records the returned slot before advancing, so remove() knows what to delete.
            this.currentIndex = this.nextIndex;
            this.findNextIndex();
            return this.entry;
         }
      }

      public boolean hasNext() {
         if (!this.valid) {
            throw new GdxRuntimeException("#iterator() cannot be used nested.");
         } else {
            return this.hasNext;
         }
      }

      public Iterator<z_2.Entry<V>> iterator() {
         return this;
      }
   }

   public static class Values<V> extends MapIterator<V> implements Iterable<V>, Iterator<V> {
      public Values(z_2<V> map) {
         super(map);
      }

      public boolean hasNext() {
         if (!this.valid) {
            throw new GdxRuntimeException("#iterator() cannot be used nested.");
         } else {
            return this.hasNext;
         }
      }

      public V next() {
         if (!this.hasNext) {
            throw new NoSuchElementException();
         } else if (!this.valid) {
            throw new GdxRuntimeException("#iterator() cannot be used nested.");
         } else {
            // Reads the value before findNextIndex moves nextIndex on, and records the slot for
            // remove().
            Object value = this.nextIndex == -1 ? this.map.zeroValue : this.map.valueTable[this.nextIndex];
            this.currentIndex = this.nextIndex;
            this.findNextIndex();
            return (V)value;
         }
      }

      public Iterator<V> iterator() {
         return this;
      }
   }

   /**
    * A mutable key/value holder that Entries refills on each step.
    */
   public static class Entry<V> {
      public long key;
      public V value;

      public String toString() {
         return this.key + "=" + this.value;
      }
   }
}
