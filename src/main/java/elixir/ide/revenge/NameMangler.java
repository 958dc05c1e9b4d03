package elixir.ide.revenge;

/**
*	Used to determine which names and elements of .class files can be renamed.
*/

public class NameMangler implements ClassFileConstants {

	// option bits: 1 = public, 2 = protected, 4 = package, 8 = private.
	// A set bit allows names with that access to be mangled (renamed).
	private int m_ClassAccessFlags = 4;
	private int m_MethodAccessFlags = 12;
	private int m_FieldAccessFlags = 12;


	/**
	 * Bit values are 1 public, 2 protected, 4 package, 8 private; bits can be OR-ed, so 12 allows
	 * package and private names.
	 */
	public void setClassOptions(int classAccessFlags){
		m_ClassAccessFlags = classAccessFlags;
	}

	public void setMethodOptions(int methodAccessFlags){
		m_MethodAccessFlags = methodAccessFlags;
	}

	public void setFieldOptions(int fieldAccessFlags){
		m_FieldAccessFlags = fieldAccessFlags;
	}


	/**
	 * Packages are never renamed, whatever the options say.
	 */
	public boolean manglePackage(PackageNode node){
		return false;
	}

	// access bits of the class file: 1 = public, 2 = private, 4 = protected
	public boolean mangleClass(ClassNode node){
		short access = node.getAccess();

		if (hasFlag(access,1)){
			return hasFlag(m_ClassAccessFlags, 1);
		}else{
			return hasFlag(m_ClassAccessFlags, 4);
		}
	}

	public boolean mangleField(FieldInfo node){
		short access = node.getAccess();

		if (hasFlag(access,1)){
			return hasFlag(m_FieldAccessFlags, 1);
		}else{
			if (hasFlag(access,4)){
				return hasFlag(m_FieldAccessFlags, 2);
			}else{
				if (hasFlag(access,2)){
					return hasFlag(m_FieldAccessFlags, 8);
				}else{
					// No access bit set means package access.
					return hasFlag(m_FieldAccessFlags, 4);
				}
			}
		}
	}

	public boolean mangleMethod(MethodInfo node){
		short access = node.getAccess();

		if (hasFlag(access,1)){
			return hasFlag(m_MethodAccessFlags, 1);
		}else{
			if (hasFlag(access,4)){
				return hasFlag(m_MethodAccessFlags, 2);
			}else{
				if (hasFlag(access,2)){
					return hasFlag(m_MethodAccessFlags, 8);
				}else{
					return hasFlag(m_MethodAccessFlags, 4);
				}
			}
		}
	}

	private boolean hasFlag(int test, int base){
		return (test & base) != 0;
	}

}
