package com.github.telvotor.bandejaoufrj.model;

import com.github.telvotor.bandejaoufrj.comm.Bot2023;

/**
 * A menu source: its id (the index in Servidores), the name shown to the user and the key of the
 * spreadsheet it is downloaded from.
 */
public class Servidor {

    /**
     * Saved with widgets and favourites, so changing a servidor's id re-points those saved
     * choices.
     */
    public final int id;
    public final String name;
    public final Bot2023.ServidorCardapio key;

    public Servidor(int id, String name, Bot2023.ServidorCardapio key) {
        this.id = id;
        this.name = name;
        this.key = key;
    }

}
