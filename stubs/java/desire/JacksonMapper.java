// Stand-in for the desire utility library's JacksonMapper (util): JSON text to a map, on Jackson.
package desire;

import java.util.HashMap;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonMapper {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/** The JSON object as a map (nested objects as maps, arrays as lists); null when the text is not a JSON object. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> json2HashMap(String json) {
		try {
			return MAPPER.readValue(json, HashMap.class);
		} catch (Exception e) {
			return null;
		}
	}
}
