/*
 * Pairs an index, fixed at construction, with a ScanDocument engine that setEngine can replace.
 * Both fields are package-visible, so classes in this package can also access them directly.
 */
package app.valvono.model;

import app.valvono.processing.ScanDocument;

public class ScanSession {

    ScanDocument engine;
    int index;

    public ScanSession(int index, ScanDocument engine){
        this.index = index;
        this.engine = engine;
    }

    public ScanDocument getEngine(){
        return this.engine;
    }

    public int getIndex() {
        return this.index;
    }

    public void setEngine(ScanDocument engine){
        this.engine = engine;
    }
}
