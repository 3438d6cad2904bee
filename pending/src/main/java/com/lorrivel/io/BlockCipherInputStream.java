/*
 * Decodes the wrapped stream in 8-byte blocks: fillBuffer reads a whole block, transformBlock
 * rewrites it in place with the subkeys and round count fixed by the constructor, and the read
 * methods hand out its bytes. One byte of lookahead shows when a block is the last one, and that
 * block's final byte gives the number of trailing bytes to drop. In mode 3 each output block is
 * XORed with the previous input block, starting from the chain block passed in.
 */
package com.lorrivel.io;

import com.stripe.bbpos.sdk.a;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BlockCipherInputStream extends FilterInputStream {

	/*
	 * (sqrt(5) - 1) * 2^15, narrowed to a short; used as the mixing constant
	 * for the round function and the long-key schedule.
	 */
	private static final short GOLDEN_FRACTION_SCALE = (short) ((Math.sqrt(5.0) - 1.0) * Math.pow(2.0, 15.0));

	/**
	 * Holds the current block, first as read and then as transformed; bytes from bufferPos up to
	 * bufferLimit are still unread.
	 */
	private byte blockBuffer[];

	private byte savedChain[];

	private byte chainBlock[];

	private int bufferPos;
	
	private int bufferLimit;

	/**
	 * Integer.MAX_VALUE means no lookahead byte has been read yet; in.read() only returns -1 to
	 * 255, so the sentinel never clashes with real data.
	 */
	private int nextByte = Integer.MAX_VALUE;

	private int subkey0;

	private int subkey1;

	private int subkey2;

	private int subkey3;

	private int rounds;

	private int mode;

	@Override
	public int read() throws IOException {
		fillBuffer();
		if(bufferPos >= bufferLimit) {
			return -1;
		}
		else {
			return blockBuffer[bufferPos++] & 0xFF;
		}
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		final int limit = off + len;
		for(int i = off; i < limit; i++) {
			fillBuffer();
			if(bufferPos >= bufferLimit) {
				if(i == off) {
					return -1;
				} else {
					// A partial fill returns the bytes copied so far, e.g. off 2, len 10, input
					// ending at i 6 gives 10 - (12 - 6) = 4.
					return len - (limit - i);
				}
			}
			b[i] = blockBuffer[bufferPos++];
		}
		return len;
	}

	/*
	 * Runs the rounds over the buffered 8-byte block; mode 3 additionally
	 * chains each block with the previous ciphertext block.
	 */
	private void transformBlock() {
		if(mode == 3) {
			// The incoming block must be kept before the rounds overwrite it, because it becomes
			// the chain value for the next block.
			System.arraycopy(blockBuffer, 0, savedChain, 0, blockBuffer.length);
		}
		// Packs bytes big-endian; each mask stops a negative byte from sign-extending over the
		// higher bits.
		int xl = blockBuffer[0] << 24 & 0xFF000000 | blockBuffer[1] << 16 & 0x00FF0000 | blockBuffer[2] << 8 & 0x0000FF00 | blockBuffer[3] & 0x000000FF;
		int xr = blockBuffer[4] << 24 & 0xFF000000 | blockBuffer[5] << 16 & 0x00FF0000 | blockBuffer[6] << 8 & 0x0000FF00 | blockBuffer[7] & 0x000000FF;
		for(int i = 0; i < rounds; i++) {
			// Since + binds tighter than ^, this subtracts D ^ ((xl << 4) + subkey2) ^ ((xl >>> 5)
			// + subkey3); xl is then updated from the new xr.
			xr -= a.D(rounds, i, GOLDEN_FRACTION_SCALE, xl) ^ (xl << 4) + subkey2 ^ (xl >>> 5) + subkey3;
			xl -= a.D(rounds, i, GOLDEN_FRACTION_SCALE, xr) ^ (xr << 4) + subkey0 ^ (xr >>> 5) + subkey1;
		}
		blockBuffer[0] = (byte) (xl >> 24);
		blockBuffer[1] = (byte) (xl >> 16);
		blockBuffer[2] = (byte) (xl >>  8);
		blockBuffer[3] = (byte) (xl      );
		blockBuffer[4] = (byte) (xr >> 24);
		blockBuffer[5] = (byte) (xr >> 16);
		blockBuffer[6] = (byte) (xr >>  8);
		blockBuffer[7] = (byte) (xr      );
		if(mode == 3) {
			for(int i = 0; i < 8; i++) {
				blockBuffer[i] ^= chainBlock[i];
			}
			System.arraycopy(savedChain, 0, chainBlock, 0, savedChain.length);
		}
	}

	public BlockCipherInputStream(InputStream in, int[] keyInts, int keySize, byte[] cbcChain, int rounds, int mode) throws IOException {
		super(in);
		blockBuffer = new byte[8];
		chainBlock = new byte[8];
		savedChain = new byte[8];
		bufferPos = 8;
		bufferLimit = 8;
		// Clamps the round count to 5..16, so 2 becomes 5 and 20 becomes 16.
		this.rounds = Math.min(Math.max(rounds, 5), 16);
		this.mode = mode;
		if(mode == 3) {
			System.arraycopy(cbcChain, 0, chainBlock, 0, 8);
		}
		// Joins the two ints into one 64-bit key, keyInts[0] in the high half; masking keeps
		// keyInts[1] from sign-extending into it.
		long tmpKey = ((keyInts[0] & 0xFFFFFFFFL) << 32) | (keyInts[1] & 0xFFFFFFFFL);
		if(keySize == 0) {
			subkey0 = (int)   (tmpKey);
			subkey1 = (int)   (((tmpKey>>3) * GOLDEN_FRACTION_SCALE) >> 32);
			subkey2 = (int)   (tmpKey>>32);
			subkey3 = (int)   ((tmpKey>>3) + GOLDEN_FRACTION_SCALE);
		} else {
			subkey0 = (int)   (tmpKey);
			subkey1 = (int)   (tmpKey * keySize);
			subkey2 = (int)   (tmpKey ^ keySize);
			subkey3 = (int)   (tmpKey>>32);
		}
	}

	private int fillBuffer() throws IOException {
		if(nextByte == Integer.MAX_VALUE) {
			nextByte = in.read();
		}
		if(bufferPos == 8) {
			blockBuffer[0] = (byte) nextByte;
			// End of input where a new block should start throws instead of returning -1. This
			// happens on an empty stream, and after a last block whose final byte is 0, since that
			// leaves bufferLimit at 8.
			if(nextByte < 0) {
				throw new IllegalStateException("unexpected block size");
			}
			int readByteCount = 1;
			int justReadCount = 0;
			do {
				justReadCount = in.read(blockBuffer, readByteCount, 8 - readByteCount);
				if(justReadCount <= 0) {
					break;
				}
				readByteCount += justReadCount;
			} while(readByteCount < 8);
			if(readByteCount < 8) {
				throw new IllegalStateException("unexpected block size");
			}
			transformBlock();
			nextByte = in.read();
			bufferPos = 0;
			// Only the last block is trimmed: a final byte of 3 leaves bufferLimit at 5. A value
			// above 8 makes the limit negative, so that block yields nothing.
			bufferLimit = nextByte < 0? 8 - (blockBuffer[7] & 0xFF) : 8;
		}
		return bufferLimit;
	}

	@Override
	public int available() throws IOException {
		fillBuffer();
		return bufferLimit - bufferPos;
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public long skip(long n) throws IOException {
		long i = 0;
		for(; i < n && read() != -1; i++);
		return i;
	}
}
