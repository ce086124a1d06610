package TestFiles;

/**
 * Test class that fails to compile; every member throws.
 */
public class Broken 
{
	public Broken() {
			// Always throws an Error, so no Broken instance can be created; callers catching only
			// Exception will not stop it.
			throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package TestFiles\n\tSyntax error on token \"this\", delete this token\n\tSyntax error on token \"won\", { expected after this token\n\tInvalid character constant\n\tSyntax error, insert \"}\" to complete ClassBody\n\tSyntax error on token \"compile\", delete this token\n\tSyntax error, insert \"}\" to complete ClassBody\n");
	}	
	class won{
		won()
		{
			// This inner class needs an enclosing Broken, which can never exist, and its own
			// constructor throws as well.
			throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package TestFiles\n\tSyntax error on token \"this\", delete this token\n\tSyntax error on token \"won\", { expected after this token\n\tInvalid character constant\n\tSyntax error, insert \"}\" to complete ClassBody\n\tSyntax error on token \"compile\", delete this token\n\tSyntax error, insert \"}\" to complete ClassBody\n");
		}
	}
}
