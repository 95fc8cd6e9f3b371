/*
 * Holds one name, which only the constructor sets; the no-arg form leaves it null.
 */
package com.galnovik.europcar.bean;

public class CoachBean{

    private String name;

    public CoachBean(){}

    public CoachBean(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
