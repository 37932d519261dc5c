/*
 * Exposes seven byte-array blocks and one flags byte, each read through its own getter.
 */
package app.core;

public interface BlockSource {
    byte[] getBlockA();

    byte[] getBlockB();

    byte[] getBlockC();

    byte getFlags();

    byte[] getBlockD();

    byte[] getBlockE();

    byte[] getBlockF();

    byte[] getBlockG();
}
