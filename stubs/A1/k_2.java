// Stand-in: the smallest declaration of an obfuscated data-spec type that the fragment app.drm.LoadFailedException names.
package A1;

public class k_2 {
}
