/*
 * Turns the "data" object of a parsed response root into a YungouResult. parseMap, the hook
 * overridden from BaseDataSource, checks that "data" holds a non-empty HashMap and only then hands
 * it to map2YungouResult, which copies nine string fields. Otherwise yungouResult keeps its
 * previous value, which is null if it was never set.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.YungouResult;

public class YungouResultDataSource extends BaseDataSource {
    private static final long serialVersionUID = 1L;
    /**
     * Filled by parseMap; callers read the field directly after parsing.
     */
    public YungouResult yungouResult;
    
    /**
     * Each key is read under the same name as the field it fills and converted by
     * CoordinateUtil.asString with an empty string as fallback, so an absent key does not stop the
     * copy.
     */
    private YungouResult map2YungouResult(HashMap<String, Object> yungouResultMap) {
        YungouResult result = new YungouResult();
        result.productid = CoordinateUtil.asString(yungouResultMap.get("productid"), "");
        result.flag = CoordinateUtil.asString(yungouResultMap.get("flag"), "");
        result.name = CoordinateUtil.asString(yungouResultMap.get("name"), "");
        result.img = CoordinateUtil.asString(yungouResultMap.get("img"), "");
        result.yungou = CoordinateUtil.asString(yungouResultMap.get("yungou"), "");
        result.isZhongJiage = CoordinateUtil.asString(yungouResultMap.get("isZhongJiage"), "");
        result.phone = CoordinateUtil.asString(yungouResultMap.get("phone"), "");
        result.number = CoordinateUtil.asString(yungouResultMap.get("number"), "");
        result.username = CoordinateUtil.asString(yungouResultMap.get("username"), "");
        return result;
    }
    
    @Override
    protected void parseMap(HashMap<String, Object> root) {
        if (root.containsKey("data") && root.get("data") instanceof HashMap) {
            HashMap yungouResultMap = (HashMap) root.get("data");
            // An empty map is skipped, so a response with an empty "data" object leaves
            // yungouResult as it was.
            if (yungouResultMap != null && yungouResultMap.size() >= 1) {
                yungouResult = map2YungouResult(yungouResultMap);
            }
        }
    }
}
