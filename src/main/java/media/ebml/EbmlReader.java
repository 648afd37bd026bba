/*
 * Holds EBML reading state: an eight-byte scratch array, a deque of pending elements each pairing
 * an int id with a long size, a VarintReader, an output, and depth, remaining and position
 * counters.
 */
package media.ebml;

import java.util.ArrayDeque;

public final class EbmlReader implements EbmlListener {

  /** A parsed EBML element. */
  public static final class Element {

    public final int id;
    public final long size;

    public Element(int id, long size) {
      this.id = id;
      this.size = size;
    }
  }

  public final byte[] scratch = new byte[8];
  public final ArrayDeque<Element> pending = new ArrayDeque<>();
  public final VarintReader varintReader = new VarintReader();
  public EbmlOutput output;
  public int depth;
  public int remaining;
  public long position;
}
