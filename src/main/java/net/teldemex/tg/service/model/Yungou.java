/*
 * Holds one item record. Every value, including prices and sales counts, is a string, so any
 * arithmetic must parse them first.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Yungou implements Serializable{

    /**
     * Fixed serial version lets serialized instances stay readable as long as the field layout
     * does not change.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public String order;
    public String name;
    public String img;
    public String price;
    public String yungou;
    public String remainSalesNum;
    public String totalSalesNum;
    public String realSalesNum;
    public String status;
    public String nowprice;
    public String display;
    public String flag;
    
    public Yungou(){
    }

}
