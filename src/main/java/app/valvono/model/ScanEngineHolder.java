/*
 * Wraps one ScanDocument reference, fixed at construction and returned unchanged by its getter.
 */
package app.valvono.model;

import app.valvono.processing.ScanDocument;

public class ScanEngineHolder {
    private ScanDocument engine;

    public ScanEngineHolder(ScanDocument engine){
        this.engine = engine;
    }

    public ScanDocument getEngine(){
        return this.engine;
    }
}
