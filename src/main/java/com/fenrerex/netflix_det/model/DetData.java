/*
 * Mapping classes for the discovery response; the discovery object maps onto a Row.
 */
package com.fenrerex.netflix_det.model;

/**
 * The partner app's discovery response: {"data":{"discovery":{"groups":[...]}}}.
 */
public class DetData {
    public Data data;

    public static class Data {
        public Row discovery;
    }
}
