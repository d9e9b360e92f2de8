package br.com.calretec.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TotpGeneratorTest {

    // RFC 6238 appendix B: the SHA-1 seed "12345678901234567890", 30-second steps, 8 digits
    private static final String SEED_BASE32 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    private static final String SEED_BASE64 = "MTIzNDU2Nzg5MDEyMzQ1Njc4OTA=";

    @Test
    public void codesFollowTheRfc6238Vectors() throws Exception {
        TotpGenerator generator = new TotpGenerator();
        assertEquals("94287082", generator.generate(SEED_BASE32, 59, 8, 30, true));
        assertEquals("07081804", generator.generate(SEED_BASE32, 1111111109L, 8, 30, true));
        assertEquals("14050471", generator.generate(SEED_BASE32, 1111111111L, 8, 30, true));
        assertEquals("89005924", generator.generate(SEED_BASE64, 1234567890L, 8, 30, false));
        assertEquals("65353130", generator.generate(SEED_BASE64, 20000000000L, 8, 30, false));
        // six digits keep the leading zero of the truncated value
        assertEquals("081804", generator.generate(SEED_BASE32, 1111111109L, 6, 30, true));
    }

    @Test
    public void anUnpaddedBase32SeedGivesTheSameCodeAsItsBytes() throws Exception {
        TotpGenerator generator = new TotpGenerator();
        // the 19-byte seed "1234567890123456789", written as 31 base-32 characters without padding
        assertEquals(generator.generate("MTIzNDU2Nzg5MDEyMzQ1Njc4OQ==", 59, 8, 30, false),
                generator.generate("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOI", 59, 8, 30, true));
    }

    @Test
    public void aMissingSeedOrStepIsRefused() {
        TotpGenerator generator = new TotpGenerator();
        assertThrows(IllegalArgumentException.class, () -> generator.generate(" ", 59, 8, 30, true));
        assertThrows(IllegalArgumentException.class, () -> generator.generate(SEED_BASE32, 59, 8, 0, true));
        assertThrows(IllegalArgumentException.class, () -> generator.generate("GEZ1", 59, 8, 30, true));
    }
}
