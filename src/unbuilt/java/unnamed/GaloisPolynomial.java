/*
 * Represents polynomials whose coefficients are elements of a GaloisField, stored from the highest
 * degree down. The constructor trims leading zeros, so getDegree and isZero can read the array
 * directly. add and multiply require equal fields and combine coefficients with XOR and
 * field.multiply, wrapping each result in a new, re-trimmed polynomial. evaluate uses Horner's
 * scheme, and toString prints each coefficient as a power of the generator using the field's log
 * table.
 */
package unnamed;

public final class GaloisPolynomial {
    /**
     * Supplies multiply, logTable and the shared zero polynomial; binary operations throw unless
     * both operands hold equal fields.
     */
    public final GaloisField field;
    /**
     * Highest degree first; after construction the first entry is nonzero unless the array is
     * exactly {0}.
     */
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        // An empty array has no degree, so it is rejected.
        if (coefficients.length == 0) {
            Assertions.invalidArgument();
            throw null;
        }
        this.field = field;
        int length = coefficients.length;
        // Strip leading zero coefficients, keeping a single zero for the zero polynomial
        if (length > 1 && coefficients[0] == 0) {
            int i = 1;
            while (i < length && coefficients[i] == 0) {
                i++;
            }
            // An array of all zeros, for example {0,0,0}, collapses to {0}.
            if (i == length) {
                this.coefficients = new int[]{0};
                return;
            }
            // Example: {0,0,5,3} stops at i=2 and keeps {5,3}, which has degree 1.
            int[] trimmed = new int[length - i];
            this.coefficients = trimmed;
            System.arraycopy(coefficients, i, trimmed, 0, trimmed.length);
            return;
        }
        // When no trimming is needed the caller's array is stored by reference, so later writes to
        // it change this polynomial.
        this.coefficients = coefficients;
    }

    public final GaloisPolynomial add(GaloisPolynomial other) {
        GaloisField field = other.field;
        GaloisField galoisField = this.field;
        if (galoisField.equals(field)) {
            // Zero is the additive identity, so the other operand is returned unchanged and
            // nothing is allocated.
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            int[] smaller = this.coefficients;
            int[] larger = other.coefficients;
            // After the swap, larger always refers to the longer array.
            if (smaller.length > larger.length) {
                int[] temp = smaller;
                smaller = larger;
                larger = temp;
            }
            int[] sum = new int[larger.length];
            int length = larger.length - smaller.length;
            // Leading terms that only the longer polynomial has are copied as they are. For
            // lengths 4 and 2, two entries are copied and the last two pairs are XORed.
            System.arraycopy(larger, 0, sum, 0, length);
            // Addition in GF(2^n) is XOR
            for (int i = length; i < larger.length; i++) {
                sum[i] = smaller[i - length] ^ larger[i];
            }
            // XOR can cancel leading terms; p.add(p) gives all zeros, so the constructor trims the
            // result again.
            return new GaloisPolynomial(galoisField, sum);
        }
        Fail.illegalArgument("GenericGFPolys do not have same GenericGF field");
        return null;
    }

    public final int evaluate(int i) {
        // At x = 0 only the constant term remains.
        if (i == 0) {
            return getCoefficient(0);
        }
        int[] coefficients = this.coefficients;
        int i2 = 1;
        // At x = 1 every power is 1, so the value is the XOR of all coefficients and no
        // multiplication is needed.
        if (i == 1) {
            int i3 = 0;
            for (int coefficient : coefficients) {
                GaloisField galoisField = GaloisField.DEFAULT_256;
                i3 ^= coefficient;
            }
            return i3;
        }
        // Horner's method
        int i5 = coefficients[0];
        int length = coefficients.length;
        // Example: with {2,0,1} the value starts at 2, then becomes 2·x ^ 0, then (2·x)·x ^ 1,
        // using field multiplication throughout.
        while (i2 < length) {
            int multiply = this.field.multiply(i, i5);
            int i6 = coefficients[i2];
            i5 = multiply ^ i6;
            i2++;
        }
        return i5;
    }

    public final int getCoefficient(int i) {
        int[] coefficients = this.coefficients;
        // Index i counts from the constant term, so getCoefficient(0) reads the last array entry.
        // Any i above the degree goes out of bounds.
        return coefficients[coefficients.length - 1 - i];
    }

    public final int getDegree() {
        // This holds because leading zeros are trimmed; the zero polynomial reports degree 0.
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // Checking the first entry is enough because trimming leaves a nonzero leading coefficient
        // in every nonzero polynomial.
        return this.coefficients[0] == 0;
    }

    public final GaloisPolynomial scale(int i) {
        GaloisField galoisField = this.field;
        // A factor of 0 returns the field's shared zero, and a factor of 1 returns this same
        // instance rather than a copy.
        if (i == 0) {
            return galoisField.zero;
        }
        if (i == 1) {
            return this;
        }
        int[] coefficients = this.coefficients;
        int length = coefficients.length;
        int[] scaled = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            scaled[i2] = galoisField.multiply(coefficients[i2], i);
        }
        return new GaloisPolynomial(galoisField, scaled);
    }

    public final GaloisPolynomial multiply(GaloisPolynomial galoisPolynomial) {
        GaloisField field = galoisPolynomial.field;
        GaloisField galoisField = this.field;
        if (galoisField.equals(field)) {
            if (isZero() || galoisPolynomial.isZero()) {
                return galoisField.zero;
            }
            int[] coefficients = this.coefficients;
            int length = coefficients.length;
            int[] otherCoefficients = galoisPolynomial.coefficients;
            int length2 = otherCoefficients.length;
            // Polynomials of degrees m and n give a product of degree m+n, which needs length +
            // length2 - 1 entries.
            int[] product = new int[(length + length2) - 1];
            for (int i = 0; i < length; i++) {
                int i2 = coefficients[i];
                for (int i3 = 0; i3 < length2; i3++) {
                    int multiply = galoisField.multiply(i2, otherCoefficients[i3]);
                    int i4 = i + i3;
                    // Every pair with the same i + i3 produces the same power of x, so their
                    // products add together by XOR.
                    product[i4] = product[i4] ^ multiply;
                }
            }
            return new GaloisPolynomial(galoisField, product);
        }
        Fail.illegalArgument("GenericGFPolys do not have same GenericGF field");
        return null;
    }

    public final GaloisPolynomial multiplyByMonomial(int i, int i2) {
        // i is the monomial's degree and i2 its coefficient; a negative degree is rejected.
        if (i >= 0) {
            GaloisField galoisField = this.field;
            if (i2 == 0) {
                return galoisField.zero;
            }
            int[] coefficients = this.coefficients;
            int length = coefficients.length;
            // The extra i trailing entries stay zero, which raises every term by i powers of x.
            // For example, {3,1} times 5x^2 gives {3·5, 1·5, 0, 0}.
            int[] product = new int[i + length];
            for (int i3 = 0; i3 < length; i3++) {
                product[i3] = galoisField.multiply(coefficients[i3], i2);
            }
            return new GaloisPolynomial(galoisField, product);
        }
        Assertions.invalidArgument();
        return null;
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        // Reserves about 8 characters per degree as a capacity hint.
        StringBuilder sb = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                // Only negative entries take these minus branches; the printed sign is "-" on the
                // leading term and " - " between terms.
                if (coefficient < 0) {
                    sb.append(degree == getDegree() ? "-" : " - ");
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is left out in front of a power of x but printed for the
                // constant term.
                if (degree == 0 || coefficient != 1) {
                    GaloisField galoisField = this.field;
                    if (coefficient == 0) {
                        galoisField.getClass();
                        Assertions.invalidArgument();
                        return null;
                    }
                    // The log table gives the coefficient's exponent as a power of the generator:
                    // 0 prints "1", 1 prints "a", and k prints "a^k".
                    int i = galoisField.logTable[coefficient];
                    if (i == 0) {
                        sb.append('1');
                    } else if (i == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(i);
                    }
                }
                // The constant term has no x suffix, and degree 1 prints "x" without an exponent.
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}
