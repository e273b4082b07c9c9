package com.silvershield.onepiece;

import java.util.Vector;

/** Stand-in for the phone's named list: a Vector that carries the name it was made under. */
public class NamedVector extends Vector {
    public String name;

    public NamedVector() {
    }

    public NamedVector(String name) {
        this.name = name;
    }
}
