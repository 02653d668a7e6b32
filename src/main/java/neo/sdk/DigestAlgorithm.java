/*
 * Returns whatever SdkHelper.getDecodedValue yields, fetched again on every call and never stored
 * here.
 */
package neo.sdk;

/**
 * Names the digest that AppSignatureUtils.digestHex / digestHexChecked use (the signing
 * certificate's "md5Value" and the integrity nonce). The name is the SDK's own encoded value,
 * SdkHelper.getDecodedValue().
 */
public abstract class DigestAlgorithm {
    public static String getAlgorithmName() {
        return SdkHelper.getDecodedValue();
    }
}
