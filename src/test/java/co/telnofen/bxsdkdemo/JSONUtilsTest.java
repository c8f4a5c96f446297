/*
 * Checks that JSONUtils turns a JSON object into a map of string values. Numbers become their text
 * ("100"), and nested objects and arrays stay as JSON text that can be parsed again with
 * parseKeyAndValueToMap or parseKeyAndValueToMapList. Null or empty input gives an empty map or
 * list rather than an exception.
 */
package co.telnofen.bxsdkdemo;

import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {
    @Test
    public void nestedObjectsAndArraysStayJsonText() {
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(
                "{\"bottom_h\":100,\"top\":{\"a\":\"1\"},\"main\":[{\"text\":\"首页\"},{\"text\":\"社区\"}]}");
        assertEquals("100", map.get("bottom_h"));
        assertEquals("1", JSONUtils.parseKeyAndValueToMap(map.get("top")).get("a"));
        ArrayList<Map<String, String>> main = JSONUtils.parseKeyAndValueToMapList(map.get("main"));
        assertEquals(2, main.size());
        assertEquals("社区", main.get(1).get("text"));
    }

    @Test
    public void emptyOrMissingTextGivesEmptyResults() {
        assertTrue(JSONUtils.parseKeyAndValueToMap("").isEmpty());
        assertTrue(JSONUtils.parseKeyAndValueToMap(null).isEmpty());
        assertTrue(JSONUtils.parseKeyAndValueToMapList(null).isEmpty());
        assertTrue(JSONUtils.parseKeyAndValueToMapList("").isEmpty());
    }
}
