// Stand-in: the obfuscated name of the media cue type (g5.Cue) that the fragment o5.b_2 names.
package g5;

public class b_2 extends Cue {
}
