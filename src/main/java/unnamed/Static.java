package unnamed;

import java.util.Vector;

// Stand-in for the conversion runtime's class registry: each class records its id when it is loaded.
public class Static {

	public static Vector classIds = new Vector();

	public static void regClass(int id) {
		classIds.addElement(Integer.valueOf(id));
	}
}
