/*
 * Plain data holder for one emoji: an id, its character and faceName.
 */
package Fast.Emoji;

public class EmojiModel {
    public int id=0;
    public String character="";
    public String faceName="";
    public EmojiModel()
    {
        id=0;
        character="";
        faceName="";
    }
}
