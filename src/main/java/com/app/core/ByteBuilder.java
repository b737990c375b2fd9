/*
 * Turns chars into a growable byte array by keeping only the low eight bits of each char. append
 * writes from count onward and calls grow when the buffer is too small, and toByteArray copies out
 * exactly count bytes.
 */
package com.app.core;

class ByteBuilder
{
  private byte[] buffer = new byte[200];
  private int count;

  private void grow(int minCapacity)
  {
    // The capacity doubles, or jumps straight to minCapacity if doubling is not enough, and only
    // the first count bytes are carried over.
    byte[] newBuffer = new byte[Math.max(this.buffer.length << 1, minCapacity)];
    System.arraycopy(this.buffer, 0, newBuffer, 0, this.count);
    this.buffer = newBuffer;
  }

  final void append(char[] chars, int offset, int length)
  {
    if (chars == null)
      return;
    if ((offset < 0) || (offset > chars.length) || (length < 0) || (offset + length < 0) || (offset + length > chars.length))
      throw new IndexOutOfBoundsException();
    if (length != 0)
    {
      int pos = this.count;
      int end = pos + length;
      if (end > this.buffer.length)
        grow(end);

      // Keeps only the low byte of each char
      while (pos < end)
      {
        this.buffer[pos] = ((byte)chars[offset]);
        pos += 1;
        offset += 1;
      }
      this.count = end;
    }
  }

  final byte[] toByteArray()
  {
    byte[] result = new byte[this.count];
    if (this.count > 0)
      System.arraycopy(this.buffer, 0, result, 0, this.count);
    return result;
  }
}
