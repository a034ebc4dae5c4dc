/*
 * Holds one seller's data as public string fields plus lists of images, Deal items and Evaluation
 * items. Because it is Serializable, the Deal and Evaluation objects placed in its lists must be
 * serializable too, or writing it fails.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Seller implements Serializable{

	private static final long serialVersionUID = 1L;
    public String id;
    public String userid;
    public String sellername;
    public String sellerphone;
    public String selleraddress ;
    public String img ;
    public String category ;
    public String area ;
    public String street ;
    /**
     * Starts as null, which is the default for an object field anyway; latitude below does the
     * same.
     */
    public String longitude = null ;
    public String latitude = null ;
    public String sellerurl ;
    public String sellermap ;
    public String trade_time ;
    public String commentnums ;
    /**
     * Unlike most numeric-looking values here, the score is a nullable Float rather than a string.
     */
    public Float commentscore ;
    public String price_avg ;
    public String assure_money ;
    public String gdistance ;
    public ArrayList<String> imgs;
    public ArrayList<Deal> sellerproduct ;
    public ArrayList<Evaluation> sellerEvaluations ;
    public Integer is_paybill;
}
