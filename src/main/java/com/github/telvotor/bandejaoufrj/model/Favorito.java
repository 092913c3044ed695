package com.github.telvotor.bandejaoufrj.model;

/**
 * A row of the favoritos table: the words to look for in a servidor's menu.
 */
public class Favorito {

    /**
     * Columns in the order FavoritosManager reads them.
     */
    public static final String[] FIELDS = new String[]{"id", "words", "servidorId"};

    /**
     * Boxed, so it can be null until an id is set.
     */
    private Long id;
    private String words;
    /**
     * 0 until set.
     */
    private int servidorId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getServidorId() {
        return servidorId;
    }

    public void setServidorId(int servidorId) {
        this.servidorId = servidorId;
    }

    @Override
    public String toString() {
        // The words are the text shown wherever a Favorito is turned into a string.
        return words;
    }

}
