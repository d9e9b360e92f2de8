/*
 * Null-tolerant equality: two nulls are equal, one null is not, and otherwise obj1.equals decides.
 */
package camera.util;

public class ObjectUtil
{
	public static boolean areEqual(Object obj1, Object obj2)
	{
		if(obj1 == null && obj2 == null)
		{
			return true;
		}
		if(obj1 == null)
		{
			return false;
		}
		return obj1.equals(obj2);
	}

}
