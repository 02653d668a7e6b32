// Stand-in: the smallest declaration of an obfuscated player type that the fragment VastRenderView names.
package j9;

public interface h_2 {
}
