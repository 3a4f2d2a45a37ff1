/*
 * Pairs two byte arrays; only the references are final, not their contents.
 */
package unnamed;

public final class BytePair
{
    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] first, byte[] second)
    {
        this.first = first;
        this.second = second;
    }
}
