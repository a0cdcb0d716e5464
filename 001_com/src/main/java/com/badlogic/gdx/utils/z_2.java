package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Open-addressing hash map from long keys to values; key 0 is stored separately. */
public class z_2<V> implements Iterable<z_2.b_2<V>> {
   /**
    * Number of entries, counting the zero key when it is present.
    */
   public int c;
   long[] e;
   Object[] f;
   V g;
   boolean h;
   private final float i;
   private int j;
   protected int k;
   protected int l;
   private transient z_2.a_2 m;
   private transient z_2.a_2 n;
   private transient z_2.d_2 o;
   private transient z_2.d_2 p;

   public z_2(int initialCapacity) {
      this(initialCapacity, 0.8F);
   }

   public z_2(int initialCapacity, float loadFactor) {
      // The load factor must lie strictly between 0 and 1, so the table can never fill and every
      // probe loop reaches an empty slot.
      if (!(loadFactor <= 0.0F) && !(loadFactor >= 1.0F)) {
         this.i = loadFactor;
         int tableSize = ObjectSet.tableSize(initialCapacity, loadFactor);
         // Resize threshold. For example, a table size of 64 with load factor 0.8 gives 51.
         this.j = (int)((float)tableSize * loadFactor);
         // The mask wraps probe indices. It only reaches every slot when the table size is a power
         // of two, and doubling in resize keeps it one.
         this.l = tableSize - 1;
         // The shift keeps just enough top hash bits to index the table. A mask of 63 has 58
         // leading zeros, so hash >>> 58 lands in 0..63.
         this.k = Long.numberOfLeadingZeros((long)this.l);
         this.e = new long[tableSize];
         this.f = new Object[tableSize];
      } else {
         throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
      }
   }

   // Start index of the probe sequence for a key.
   protected int e(long key) {
      // Folds the high 32 bits into the low ones, then multiplies so both halves affect the top
      // bits that the shift keeps.
      long h = (key ^ key >>> 32) * -7046029254386353131L;
      return (int)(h >>> this.k);
   }

   // Index of the key, or -(free slot index + 1) if it is absent.
   private int d(long key) {
      long[] keyTable = this.e;

      int i;
      // Linear probing that wraps with the mask. A slot holding 0 is empty, which is why key 0
      // cannot live in the table.
      for(i = this.e(key); keyTable[i] != 0L; i = i + 1 & this.l) {
         if (keyTable[i] == key) {
            return i;
         }
      }

      // Encoded as -(i + 1) so that free slot 0 becomes -1 and can never be mistaken for a found
      // index.
      return -(i + 1);
   }

   // Stores a key known to be absent, used while rehashing.
   private void g(long key, V value) {
      long[] keyTable = this.e;

      int i;
      // Same probe sequence as d(), but with no equality test, since the key is known to be
      // absent.
      for(i = this.e(key); keyTable[i] != 0L; i &= this.l) {
         ++i;
      }

      keyTable[i] = key;
      this.f[i] = value;
   }

   // Puts a value and returns the previous one, or null.
   public V f(long key, V value) {
      if (key == 0L) {
         V oldValue = this.g;
         this.g = value;
         // The size grows only the first time the zero key is stored.
         if (!this.h) {
            this.h = true;
            ++this.c;
         }

         return oldValue;
      } else {
         int i = this.d(key);
         if (i >= 0) {
            Object[] valueTable = this.f;
            V oldValue = (V)valueTable[i];
            valueTable[i] = value;
            return oldValue;
         } else {
            i = -(i + 1);
            this.e[i] = key;
            this.f[i] = value;
            // The size is checked after the insert, and the table doubles once it reaches the
            // threshold.
            if (++this.c >= this.j) {
               this.i(this.e.length << 1);
            }

            return null;
         }
      }
   }

   // Rehashes all entries into tables of the new size.
   private void i(int newSize) {
      int oldCapacity = this.e.length;
      this.j = (int)((float)newSize * this.i);
      this.l = newSize - 1;
      this.k = Long.numberOfLeadingZeros((long)this.l);
      long[] oldKeyTable = this.e;
      Object[] oldValueTable = this.f;
      this.e = new long[newSize];
      this.f = new Object[newSize];
      // The zero key is not in the table, so rehashing leaves it untouched.
      if (this.c > 0) {
         for(int i = 0; i < oldCapacity; ++i) {
            long key = oldKeyTable[i];
            if (key != 0L) {
               this.g(key, (V)oldValueTable[i]);
            }
         }
      }
   }

   public V b(long key) {
      if (key == 0L) {
         return (V)(this.h ? this.g : null);
      } else {
         int i = this.d(key);
         return (V)(i >= 0 ? this.f[i] : null);
      }
   }

   public V c(long key, V defaultValue) {
      if (key == 0L) {
         return this.h ? this.g : defaultValue;
      } else {
         int i = this.d(key);
         return (V)(i >= 0 ? this.f[i] : defaultValue);
      }
   }

   // Removes the key and returns its value, or null.
   public V h(long key) {
      if (key == 0L) {
         if (!this.h) {
            return null;
         } else {
            this.h = false;
            V oldValue = this.g;
            this.g = null;
            --this.c;
            return oldValue;
         }
      } else {
         int i = this.d(key);
         if (i < 0) {
            return null;
         } else {
            long[] keyTable = this.e;
            Object[] valueTable = this.f;
            V oldValue = (V)valueTable[i];
            int mask = this.l;
            // Backward-shift deletion. Later entries in the same cluster move into the hole so
            // that lookups never stop early at a gap.
            int next = i + 1;

            while(true) {
               next &= mask;
               long key2 = keyTable[next];
               // The first empty slot ends the cluster, and the current hole is cleared.
               if (key2 == 0L) {
                  keyTable[i] = 0L;
                  valueTable[i] = null;
                  --this.c;
                  return oldValue;
               }

               int placement = this.e(key2);
               // An entry moves into the hole only if the hole lies on its probe path from its
               // home slot. For example, with mask 7, home 6, next 1 and hole 7: (1-6)&7 = 3 >
               // (7-6)&7 = 1, so it moves.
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
   public z_2.a_2<V> a() {
      if (Collections.allocateIterators) {
         return new z_2.a_2(this);
      } else {
         if (this.m == null) {
            this.m = new z_2.a_2(this);
            this.n = new z_2.a_2(this);
         }

         if (!this.m.h) {
            this.m.b();
            this.m.h = true;
            this.n.h = false;
            return this.m;
         } else {
            this.n.b();
            this.n.h = true;
            this.m.h = false;
            return this.n;
         }
      }
   }

   // Value iterator; two cached instances are alternated unless new ones are requested.
   public z_2.d_2<V> j() {
      if (Collections.allocateIterators) {
         return new z_2.d_2(this);
      } else {
         if (this.o == null) {
            this.o = new z_2.d_2(this);
            this.p = new z_2.d_2(this);
         }

         if (!this.o.h) {
            this.o.b();
            this.o.h = true;
            this.p.h = false;
            return this.o;
         } else {
            this.p.b();
            this.p.h = true;
            this.o.h = false;
            return this.p;
         }
      }
   }

   /**
    * The hash is a sum over entries, so it does not depend on table size or slot order.
    */
   public int hashCode() {
      int h = this.c;
      if (this.h && this.g != null) {
         h += this.g.hashCode();
      }

      long[] keyTable = this.e;
      Object[] valueTable = this.f;
      int i = 0;

      for(int n = keyTable.length; i < n; ++i) {
         long key = keyTable[i];
         if (key != 0L) {
            // Key times 31, truncated to int.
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
         // Entries are compared by lookups in the other map, because equal maps can keep their
         // keys in different slots.
         z_2 other = (z_2)obj;
         if (other.c != this.c) {
            return false;
         } else if (other.h != this.h) {
            return false;
         } else {
            if (this.h) {
               if (other.g == null) {
                  if (this.g != null) {
                     return false;
                  }
               } else if (!other.g.equals(this.g)) {
                  return false;
               }
            }

            long[] keyTable = this.e;
            Object[] valueTable = this.f;
            int i = 0;

            for(int n = keyTable.length; i < n; ++i) {
               long key = keyTable[i];
               if (key != 0L) {
                  Object value = valueTable[i];
                  if (value == null) {
                     if (other.c(key, ObjectMap.dummy) != null) {
                        return false;
                     }
                  } else if (!value.equals(other.b(key))) {
                     return false;
                  }
               }
            }

            return true;
         }
      }
   }

   public String toString() {
      if (this.c == 0) {
         return "[]";
      } else {
         StringBuilder buffer = new StringBuilder(32);
         buffer.append('[');
         long[] keyTable = this.e;
         Object[] valueTable = this.f;
         // Slots are printed from the last one down. When the zero key is present it is printed
         // first, and i stays at the table length so every slot is still visited.
         int i = keyTable.length;
         if (this.h) {
            buffer.append("0=");
            buffer.append(this.g);
         } else {
            // Finds the highest occupied slot to print without a leading separator.
            do
               if (i-- == 0) {
                  return buffer.append(']').toString();
               }
            while(keyTable[i] == 0L);

            buffer.append(keyTable[i]);
            buffer.append('=');
            buffer.append(valueTable[i]);
         }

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

   public Iterator<z_2.b_2<V>> iterator() {
      return this.a();
   }

   /**
    * Shared iteration state. f is the next slot to return, with -1 meaning the zero key. g is the
    * slot last returned, with -1 for the zero key and -2 for none.
    */
   private abstract static class c_2<V> {
      public boolean c;
      final z_2<V> e;
      int f;
      int g;
      boolean h = true;

      public c_2(z_2<V> map) {
         this.e = map;
         this.b();
      }

      // Rewinds to the start; the zero key comes first when present.
      public void b() {
         // g = -2 makes remove() throw until next() has been called.
         this.g = -2;
         this.f = -1;
         if (this.e.h) {
            this.c = true;
         } else {
            // Without the zero key, iteration starts at the first occupied slot.
            this.a();
         }

      }

      // Moves to the next occupied slot.
      void a() {
         // The hasNext flag c is set only when an occupied slot is found.
         this.c = false;
         long[] keyTable = this.e.e;

         int n;
         for(n = keyTable.length; ++this.f < n; ) {
            if (keyTable[this.f] != 0L) {
               this.c = true;
               return;
            }
         }

      }

      public void remove() {
         int index = this.g;
         // Removing the zero key only clears its separate storage.
         if (index == -1 && this.e.h) {
            z_2<V> map = this.e;
            map.g = null;
            map.h = false;
         } else {
            if (index < 0) {
               throw new IllegalStateException("next must be called before remove.");
            }

            long[] keyTable = this.e.e;
            Object[] valueTable = this.e.f;
            int mask = this.e.l;
            int next = index + 1 & mask;

            // Same backward shift as map removal.
            while(true) {
               long key2 = keyTable[next];
               if (key2 == 0L) {
                  keyTable[index] = 0L;
                  valueTable[index] = null;
                  // If an entry was shifted back, f steps back one slot so the entry moved into
                  // the freed slot is still visited.
                  if (index != this.g) {
                     --this.f;
                  }
                  break;
               }

               int placement = this.e.e(key2);
               if ((next - placement & mask) > (index - placement & mask)) {
                  keyTable[index] = key2;
                  valueTable[index] = valueTable[next];
                  index = next;
               }

               next = next + 1 & mask;
            }
         }

         // A second remove() without next() throws.
         this.g = -2;
         this.e.c--;
      }
   }

   public static class a_2<V> extends c_2<V> implements Iterable<z_2.b_2<V>>, Iterator<z_2.b_2<V>> {
      private final z_2.b_2<V> i;

      public a_2(z_2<V> map) {
         super(map);
         this.i = new z_2.b_2();
      }

      public z_2.b_2<V> next() {
         if (!this.c) {
            throw new NoSuchElementException();
         } else if (!this.h) {
            throw new GdxRuntimeException("#iterator() cannot be used nested.");
         } else {
            z_2.b_2 entry;
            long[] keyTable;
            if (this.f == -1) {
               // The same entry object is refilled on every call, so callers must copy key and
               // value to keep them.
               entry = this.i;
               entry.a = 0L;
               entry.b = this.e.g;
            } else {
               keyTable = this.e.e;
               entry = this.i;
               entry.a = keyTable[this.f];
               entry.b = this.e.f[this.f];
            }

            // Records the returned slot for remove() before advancing.
            this.g = this.f;
            this.a();
            return this.i;
         }
      }

      public boolean hasNext() {
         if (!this.h) {
            throw new GdxRuntimeException("#iterator() cannot be used nested.");
         } else {
            return this.c;
         }
      }

      public Iterator<z_2.b_2<V>> iterator() {
         return this;
      }
   }

   public static class d_2<V> extends c_2<V> implements Iterable<V>, Iterator<V> {
      public d_2(z_2<V> map) {
         super(map);
      }

      public boolean hasNext() {
         if (!this.h) {
            throw new GdxRuntimeException("#iterator() cannot be used nested.");
         } else {
            return this.c;
         }
      }

      public V next() {
         if (!this.c) {
            throw new NoSuchElementException();
         } else if (!this.h) {
            throw new GdxRuntimeException("#iterator() cannot be used nested.");
         } else {
            Object value = this.f == -1 ? this.e.g : this.e.f[this.f];
            this.g = this.f;
            this.a();
            return (V)value;
         }
      }

      public Iterator<V> iterator() {
         return this;
      }
   }

   public static class b_2<V> {
      public long a;
      public V b;

      public String toString() {
         return this.a + "=" + this.b;
      }
   }
}
