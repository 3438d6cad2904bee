package app.io.buffer;

import java.nio.ByteBuffer;

import common.DefaultHolder;

public abstract class BufferReader
{
  public int position;
  public ByteBuffer buffer;
  public int base;
  public int limit;

  public BufferReader()
  {
    // Make sure the shared default instance exists before any reader is used.
    if (DefaultHolder.instance == null)
    {
      DefaultHolder.instance = new DefaultHolder();
    }
  }

  /**
   * Reads the short at base + index. It returns 0 once index reaches limit, and negative values
   * come back sign-extended.
   */
  public final int readOffset(int index)
  {
    int i;
    if (index < limit)
    {
      i = buffer.getShort(base + index);
    }
    else
    {
      i = 0;
    }
    return i;
  }
}
