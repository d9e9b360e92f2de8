package br.com.bb.android.reactnative.model;

import java.util.List;

/**
 * Holds the platform name and its list of applications. There are no setters, so the fields are
 * only filled by code outside this class.
 */
public class Store {

    /*
      Lista os aplicativos e o nome da plataforma
     */
    private String plataforma;

    private List<Aplicativo> aplicativos;

    public List<Aplicativo> getAplicativos() {
        // Returns the stored list itself, or null if it was never filled.
        return aplicativos;
    }

    public String getPlataforma() {
        return plataforma;
    }
}
