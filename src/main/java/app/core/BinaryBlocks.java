/*
 * Mutable holder for three byte arrays, set and read through plain getters and setters that store
 * and return the same references with no copying or null checks.
 */
package app.core;

public class BinaryBlocks
{
    protected byte[] firstBlock;
    protected byte[] secondBlock;
    protected byte[] thirdBlock;

    public byte[] getFirstBlock()
    {
	return firstBlock;
    }

    public byte[] getSecondBlock()
    {
	return secondBlock;
    }

    public byte[] getThirdBlock()
    {
	return thirdBlock;
    }

    public void setFirstBlock( byte[] firstBlock )
    {
	this.firstBlock = firstBlock;
    }

    public void setSecondBlock( byte[] secondBlock )
    {
	this.secondBlock = secondBlock;
    }

    public void setThirdBlock( byte[] thirdBlock )
    {
	this.thirdBlock = thirdBlock;
    }
}
