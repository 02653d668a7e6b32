// Stand-in: the obfuscated name of the media subtitle type (g5.Subtitle) that the fragments subtitle2.SubtitleCueSet and o5.b_2 implement.
package g5;

public interface i_2 extends Subtitle {
}
