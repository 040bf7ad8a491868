/*
 * Checks how JsonHelper.JSON fills a plain object's public fields from JSON text by key name, and
 * how ToJSON writes the object back. Keys with no matching field are ignored, and fields with no
 * key keep their initial values. Strings are converted for number fields, and nested objects and
 * lists of objects are built. An object or array read into a String field is kept as its JSON
 * text, so it can be parsed again later.
 */
package Fast.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {
	/**
	 * The initial values -1, empty and 默认 let the tests see which fields were left untouched.
	 */
	public static class Reply {
		public int state = -1;
		public String info = "";
		public long total;
		public float price;
		public boolean open;
		public String note = "默认";
		public Owner owner;
		public List<Owner> owners;
	}

	public static class Owner {
		public int id;
		public String name;
	}

	/** Lists kept in static fields, read by class (as Main_Find_Frament's WorkshopMainInfo.Info). */
	public static class Shared {
		/**
		 * Static, so the filled list is read back from the class, not from the instance passed to
		 * JSON.
		 */
		public static List<Owner> owners;
	}

	@Test
	public void fillsFieldsByNameAndKeepsDefaultsForMissingKeys() {
		Reply r = new Reply();
		// total arrives as a JSON string yet is read into the long field as 12. The key extra has
		// no field and is skipped without error.
		JsonHelper.JSON(r, "{\"state\":0,\"info\":\"好\",\"total\":\"12\",\"price\":2.5,\"open\":true,\"extra\":1}");
		assertEquals(0, r.state);
		assertEquals("好", r.info);
		assertEquals(12, r.total);
		assertEquals(2.5f, r.price, 0);
		assertTrue(r.open);
		assertEquals("默认", r.note);
	}

	@Test
	public void fillsNestedObjectsAndListFields() {
		Reply r = new Reply();
		// owners is built from elements of type Owner, taken from the field's declared list type.
		JsonHelper.JSON(r, "{\"owner\":{\"id\":3,\"name\":\"王\"},\"owners\":[{\"id\":1},{\"id\":2,\"name\":\"李\"}]}");
		assertEquals(3, r.owner.id);
		assertEquals("王", r.owner.name);
		assertEquals(2, r.owners.size());
		assertEquals("李", r.owners.get(1).name);
	}

	@Test
	public void fillsStaticFields() {
		JsonHelper.JSON(new Shared(), "{\"owners\":[{\"id\":4}]}");
		assertEquals(4, Shared.owners.get(0).id);
	}

	@Test
	public void objectOrArrayReadIntoStringFieldIsItsJsonText() {
		Reply r = new Reply();
		JsonHelper.JSON(r, "{\"info\":[{\"id\":7,\"name\":\"张\"}],\"note\":{\"id\":8}}");
		List<Owner> list = new ArrayList<Owner>();
		// The list form takes the element class explicitly, since a List passed at run time
		// carries no element type.
		JsonHelper.JSON(list, Owner.class, r.info);
		assertEquals(1, list.size());
		assertEquals(7, list.get(0).id);
		assertEquals("张", list.get(0).name);
		Owner o = new Owner();
		JsonHelper.JSON(o, r.note);
		assertEquals(8, o.id);
	}

	@Test
	public void toJsonRoundTrips() {
		Reply r = new Reply();
		r.state = 2;
		r.info = "{\"a\":1}";
		r.owner = new Owner();
		r.owner.name = "赵";
		r.owners = new ArrayList<Owner>();
		r.owners.add(new Owner());
		r.owners.get(0).id = 5;
		Reply back = new Reply();
		// info holds JSON text, and after the round trip it comes back as the same text, not as a
		// nested object.
		JsonHelper.JSON(back, JsonHelper.ToJSON(r));
		assertEquals(2, back.state);
		assertEquals("{\"a\":1}", back.info);
		assertEquals("赵", back.owner.name);
		assertEquals(5, back.owners.get(0).id);
		List<Owner> list = new ArrayList<Owner>();
		JsonHelper.JSON(list, Owner.class, JsonHelper.ToJSON(r.owners));
		assertEquals(5, list.get(0).id);
	}
}
