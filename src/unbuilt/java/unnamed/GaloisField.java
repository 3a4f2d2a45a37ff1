/*
 * Arithmetic over a binary finite field of a given size, built from exp and log tables of the
 * given reduction value. Multiplication and inversion go through these tables. Zero, one and
 * monomial polynomials are produced for callers.
 */
package unnamed;

public final class GaloisField {

    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final int primitive;
    public final GaloisPolynomial zero;
    public final GaloisPolynomial one;
    public final int size;
    public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);
    public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);
    public static final GaloisField FIELD_256_AES = new GaloisField(285, 256, 0);
    public static final GaloisField FIELD_256_QR = new GaloisField(301, 256, 1);
    public static final GaloisField DEFAULT_256 = FIELD_256_QR;
    public static final GaloisField DEFAULT_64 = FIELD_64;

    public GaloisField(int i, int i2, int i3) {
        this.primitive = i;
        this.size = i2;
        this.generatorBase = i3;
        this.expTable = new int[i2];
        this.logTable = new int[i2];
        int i4 = 1;
        // Repeated doubling reduced by the primitive. For size 16 and primitive 19 it gives 1, 2,
        // 4, 8, then 16 becomes (16^19)&15 = 3, then 6, 12, and 24 becomes (24^19)&15 = 11.
        for (int i5 = 0; i5 < i2; i5++) {
            this.expTable[i5] = i4;
            i4 <<= 1;
            if (i4 >= i2) {
                i4 = (i4 ^ i) & (i2 - 1);
            }
        }
        // Only size-1 entries are mapped, because the powers cycle with period size-1. logTable[0]
        // stays unset, since zero has no logarithm.
        for (int i6 = 0; i6 < i2 - 1; i6++) {
            this.logTable[this.expTable[i6]] = i6;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
        this.one = new GaloisPolynomial(this, new int[]{1});
    }

    public final int inverse(int i) {
        if (i == 0) {
            throw new ArithmeticException();
        }
        // Computes exp[size-1-log(i)]. In GF(16), inverse(2) = exp[14] = 9, and 2·9 reduces to 1.
        return this.expTable[(this.size - this.logTable[i]) - 1];
    }

    public final int multiply(int i, int i2) {
        if (i == 0 || i2 == 0) {
            return 0;
        }
        int[] iArr = this.logTable;
        // Exponents add modulo size-1, matching the cycle length of the exp table.
        return this.expTable[(iArr[i2] + iArr[i]) % (this.size - 1)];
    }

    /**
     * Makes the polynomial coeff·x^degree, with the leading coefficient stored first. A zero
     * coefficient gives the shared zero polynomial, and a negative degree throws.
     */
    public final GaloisPolynomial buildMonomial(int i, int i2) {
        if (i >= 0) {
            if (i2 == 0) {
                return this.zero;
            }
            int[] iArr = new int[i + 1];
            iArr[0] = i2;
            return new GaloisPolynomial(this, iArr);
        }
        Assertions.throwIllegalArgument();
        return null;
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
