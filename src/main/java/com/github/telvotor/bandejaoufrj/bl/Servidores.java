/*
 * Holds the fixed table of menu servers, each with an id, a display label and a
 * Bot2023.ServidorCardapio key. getById scans the table in order and returns null for an id not
 * listed.
 */
package com.github.telvotor.bandejaoufrj.bl;

import com.github.telvotor.bandejaoufrj.comm.Bot2023;
import com.github.telvotor.bandejaoufrj.model.Servidor;

public class Servidores {

    private static final Servidor[] all = new Servidor[] {
            new Servidor(0, "Central, CT, 2CT e Letras", Bot2023.ServidorCardapio.CENTRAL),
            new Servidor(1, "IFCS e PV", Bot2023.ServidorCardapio.PV),
            new Servidor(2, "Caxias", Bot2023.ServidorCardapio.CAXIAS),
            new Servidor(3, "Macaé", Bot2023.ServidorCardapio.MACAE),
    };

    public static Servidor[] getAll() {
        return all;
    }

    /**
     * RemoteWidgetListAdapter uses the result without a null check, so stored servidor ids must
     * come from this table.
     */
    public static Servidor getById(int id) {
        for (Servidor servidor : all)
            if (servidor.id == id)
                return servidor;
        return null;
    }

}
