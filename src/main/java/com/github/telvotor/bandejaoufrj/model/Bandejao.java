/*
 * Holds one restaurant's data: the constructor copies each of its sixteen arguments into the
 * public final field of the same name, with no checks or defaults.
 */
package com.github.telvotor.bandejaoufrj.model;

/**
 * A restaurant: opening hours on weekdays and weekends, prices, map image, address and
 * coordinates. Missing values are null.
 */
public class Bandejao {

    public final String name;
    public final String weekdayLunchIni, weekdayLunchFim, weekdayDinnerIni, weekdayDinnerFim;
    public final String weekendLunchIni, weekendLunchFim, weekendDinnerIni, weekendDinnerFim;
    public final String priceStudent, priceWorkers;
    /**
     * Boxed so a restaurant without a map image can hold null; unboxing that null into an int
     * would throw.
     */
    public final Integer mapImageRes;
    public final String address, reference;
    /**
     * Boxed for the same reason: null stands for missing coordinates, so readers must test for
     * null before using them as numbers.
     */
    public final Double lat, lon;

    public Bandejao(String name,
                    String weekdayLunchIni, String weekdayLunchFim,
                    String weekdayDinnerIni, String weekdayDinnerFim,
                    String weekendLunchIni, String weekendLunchFim,
                    String weekendDinnerIni, String weekendDinnerFim,
                    String priceStudent, String priceWorkers,
                    Integer mapImageRes, String address, String reference,
                    Double lat, Double lon) {
        this.name = name;
        this.weekdayLunchIni = weekdayLunchIni;
        this.weekdayLunchFim = weekdayLunchFim;
        this.weekdayDinnerIni = weekdayDinnerIni;
        this.weekdayDinnerFim = weekdayDinnerFim;
        this.weekendLunchIni = weekendLunchIni;
        this.weekendLunchFim = weekendLunchFim;
        this.weekendDinnerIni = weekendDinnerIni;
        this.weekendDinnerFim = weekendDinnerFim;
        this.priceStudent = priceStudent;
        this.priceWorkers = priceWorkers;
        this.mapImageRes = mapImageRes;
        this.address = address;
        this.reference = reference;
        this.lat = lat;
        this.lon = lon;
    }

}
