package com.github.telvotor.bandejaoufrj.bl;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.model.Bandejao;

public class Bandejoes {

    /**
     * Each entry lists name, lunch and dinner hours, optional late lunch and dinner windows,
     * prices, map image, address, address help and coordinates in that order.
     */
    private static final Bandejao[] bandejoes = new Bandejao[] {
            new Bandejao(
                    /* Name */          "Central",
                    /* Lunch open */    "11:00",
                    /* Lunch close */   "14:15",
                    /* Dinner open */   "17:30",
                    /* Dinner close */  "20:15",
                    /* Late lunch */    "12:00",
                    /* Late lunch */    "14:00",
                    /* Late dinner */   "17:30",
                    /* Late dinner */   "19:15",
                    /* Regular Price */ "R$ 2,00",
                    /* FULL Price */    "R$ 14,00",
                    /* Image */         R.drawable.map_bandejao_central,
                    /* Address */       "Av. Carlos Chagas Filho, s/n - Ilha do Fundão",
                    /* Address Help */  "Procurar o prédio simpático ao lado direito da entrada da Educação Física (EEFD)",
                    /* Latitude */      -22.8447657,
                    /* Longitude */     -43.2344314
            ),
            new Bandejao(
                    /* Name */          "CT",
                    /* Lunch open */    "10:30",
                    /* Lunch close */   "14:30",
                    /* Dinner open */   "17:30",
                    /* Dinner close */  "20:15",
                    /* Late lunch */    null,
                    /* Late lunch */    null,
                    /* Late dinner */   null,
                    /* Late dinner */   null,
                    /* Regular Price */ "R$ 2,00",
                    /* FULL Price */    "R$ 14,86",
                    /* Image */         R.drawable.map_bandejao_ct,
                    /* Address */       "Avenida Athos da Silveira Ramos, 149 - Centro de Tecnologia (CT) - Bloco A - Ilha do Fundão",
                    /* Address Help */  "Procurar a entrada principal do CT, pelo Bloco A",
                    /* Latitude */      -22.8594504,
                    /* Longitude */     -43.2308729
            ),
            new Bandejao(
                    /* Name */          "2CT",
                    /* Lunch open */    "11:00",
                    /* Lunch close */   "14:15",
                    /* Dinner open */   "17:30",
                    /* Dinner close */  "20:15",
                    /* Late lunch */    null,
                    /* Late lunch */    null,
                    /* Late dinner */   null,
                    /* Late dinner */   null,
                    /* Regular Price */ "R$ 2,00",
                    /* FULL Price */    "R$ 14,86",
                    /* Image */         R.drawable.map_bandejao_ru2ct,
                    /* Address */       "Av. Horácio Macedo, 2030 - Centro de Tecnologia (CT) - Bloco H - Ilha do Fundão",
                    /* Address Help */  "Procurar a entrada do CT em frente a Letras, depois pelo Bloco H",
                    /* Latitude */      -22.861401901395627,
                    /* Longitude */     -43.22815237182863
            ),
            new Bandejao(
                    /* Name */           "Letras",
                    /* Lunch open */     "11:00",
                    /* Lunch close */    "14:15",
                    /* Dinner open */    "17:30",
                    /* Dinner close */   "20:15",
                    /* Late lunch */     null,
                    /* Late lunch */     null,
                    /* Late dinner */    null,
                    /* Late dinner */    null,
                    /* Regular Price */  "R$ 2,00",
                    /* FULL Price */     "R$ 14,86",
                    /* Image */          R.drawable.map_bandejao_letras,
                    /* Address */        "Avenida Horácio Macedo, 2151 Bloco G - Ilha do Fundão",
                    /* Address Help */   "Entrar no Prédio de Letras e seguir em frente até chegar no RU",
                    /* Latitude */       -22.8601184,
                    /* Longitude */      -43.2253516
            ),
            new Bandejao(
                    /* Name */          "IFCS",
                    /* Lunch open */    "11:00",
                    /* Lunch close */   "14:15",
                    /* Dinner open */   "17:30",
                    /* Dinner close */  "20:00",
                    /* Late lunch */    null,
                    /* Late lunch */    null,
                    /* Late dinner */   null,
                    /* Late dinner */   null,
                    /* Regular Price */ "R$ 2,00",
                    /* FULL Price */    "R$ 14,76",
                    /* Image */         R.drawable.map_bandejao_centro,
                    /* Address */       "Largo São Francisco de Paula 1 - Centro - Rio de Janeiro",
                    /* Address Help */  null,
                    /* Latitude */      -22.9056249,
                    /* Longitude */     -43.1819269
            ),
            new Bandejao(
                    /* Name */          "PV",
                    /* Lunch open */    "11:00",
                    /* Lunch close */   "14:15",
                    /* Dinner open */   "17:30",
                    /* Dinner close */  "20:00",
                    /* Late lunch */    null,
                    /* Late lunch */    null,
                    /* Late dinner */   null,
                    /* Late dinner */   null,
                    /* Regular Price */ "R$ 2,00",
                    /* FULL Price */    "R$ 15,87",
                    /* Image */         R.drawable.map_bandejao_pv,
                    /* Address */       "Av. Venceslau Brás 95, fundos - Botafogo - Rio de Janeiro",
                    /* Address Help */  null,
                    /* Latitude */      -22.9541055,
                    /* Longitude */     -43.1767177
            ),
            new Bandejao(
                    /* Name */          "Caxias",
                    /* Lunch open */    "11:00",
                    /* Lunch close */   "14:15",
                    /* Dinner open */   null,
                    /* Dinner close */  null,
                    /* Late lunch */    null,
                    /* Late lunch */    null,
                    /* Late dinner */   null,
                    /* Late dinner */   null,
                    /* Regular Price */ "R$ 2,00",
                    /* FULL Price */    "R$ 13,54",
                    /* Image */         null,
                    /* Address */       "Rodovia Washington Luiz / km 105 - Santa Cruz da Serra - Duque de Caxias",
                    /* Address Help */  null,
                    /* Latitude */      null,
                    /* Longitude */     null
            ),
            new Bandejao(
                    /* Name */          "Macaé - CM",
                    /* Lunch open */    "11:00",
                    /* Lunch close */   "14:15",
                    /* Dinner open */   null,
                    /* Dinner close */  null,
                    /* Late lunch */    null,
                    /* Late lunch */    null,
                    /* Late dinner */   null,
                    /* Late dinner */   null,
                    /* Regular Price */ "R$ 2,00",
                    /* FULL Price */    "R$ 19,37 (?)",
                    /* Image */         null,
                    /* Address */       "Centro Multidisplinar - Av. Aluizio da Silva Gomes, 50 - Novo Cavaleiros, Macaé",
                    /* Address Help */  null,
                    /* Latitude */      null,
                    /* Longitude */     null
            ),
            new Bandejao(
                    /* Name */          "Macaé - NUPEM",
                    /* Lunch open */    "11:30",
                    /* Lunch close */   "14:00",
                    /* Dinner open */   null,
                    /* Dinner close */  null,
                    /* Late lunch */    null,
                    /* Late lunch */    null,
                    /* Late dinner */   null,
                    /* Late dinner */   null,
                    /* Regular Price */ "R$ 2,00",
                    /* FULL Price */    "R$ 19,37 (?)",
                    /* Image */         null,
                    /* Address */       "NUPEM - Av. São José do Barreto, 764 - São José do Barreto, Macaé",
                    /* Address Help */  null,
                    /* Latitude */      null,
                    /* Longitude */     null
            )
    };

    /**
     * Returns the shared array itself, so changes made by a caller are seen by every other caller.
     */
    public static Bandejao[] getAll() {
        return bandejoes;
    }

}
