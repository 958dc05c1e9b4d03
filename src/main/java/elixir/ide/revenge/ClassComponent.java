/*
 * Implementations first register their constant pool entries through buildClassPool, then write
 * their bytes using those indexes.
 */
package elixir.ide.revenge;

import java.io.DataOutputStream;
import java.io.IOException;

interface ClassComponent
{
	void buildClassPool(ClassGenerator generator) throws ClassGenerationException, IOException;
	
	void write(DataOutputStream out) throws IOException;
}
