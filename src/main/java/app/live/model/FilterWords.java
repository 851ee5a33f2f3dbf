package app.live.model;

/** One dislike reason of a feed item: the id the server takes and the text shown. */
public class FilterWords {

    private final String words;
    private final String text;

    public FilterWords(String words, String text) {
        this.words = words;
        this.text = text;
    }

    public String getWords() {
        return words;
    }

    public String getText() {
        return text;
    }
}
