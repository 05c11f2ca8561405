package ixdavo.javacc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.junit.Test;

/**
 * Reglas de la gramática C (CParser.jj) de las que dependen las comprobaciones del código de
 * usuario. El parser es estático: se construye una sola vez y después se usa ReInit.
 */
public class CParserTest {

  /**
   * The static parser may be built only once; every later input goes through ReInit.
   */
  private static boolean built = false;

  private static void init(String code) {
    // The test sources are plain ASCII, so the default charset does not change their bytes.
    InputStream in = new ByteArrayInputStream(code.getBytes());
    if (built) {
      CParser.ReInit(in);
    } else {
      new CParser(in);
      built = true;
    }
  }

  /** Node/rule code, wrapped in braces as the program does. */
  private static boolean block(String code) {
    // CompoundStatement expects the braces; the newlines keep the user code on lines of its own.
    init("{\n" + code + "\n}");
    try {
      CParser.CompoundStatement();
      return true;
    } catch (ParseException | TokenMgrError e) {
      return false;
    }
  }

  private static boolean global(String code) {
    init(code);
    try {
      CParser.TranslationUnit();
      return true;
    } catch (ParseException | TokenMgrError e) {
      return false;
    }
  }

  @Test
  public void declarationsComeBeforeStatementsInABlock() {
    assertTrue(block("int i; i = 0; while (i < 10) i++;"));
    // Declarations must come before statements in a block, so a declaration after a statement
    // fails.
    assertFalse(block("i = 0; int j;"));
  }

  @Test
  public void assignmentNeedsAUnaryExpressionOnTheLeft() {
    assertTrue(block("a = b + c * d;"));
    // "a + b" is not a unary expression, so it cannot be assigned to.
    assertFalse(block("a + b = c;"));
    assertFalse(block("x = = 1;"));
  }

  @Test
  public void errorAtEndOfInputIsAParseException() throws Exception {
    // Without the closing brace the failure happens at end of input; it must arrive as a
    // ParseException, not a TokenMgrError.
    init("{ int x; x = 1;");
    try {
      CParser.CompoundStatement();
      fail("unclosed block accepted");
    } catch (ParseException expected) {
      // missing closing brace
    }
  }

  @Test
  public void translationUnitAcceptsDeclarationAndFunctionDefinition() {
    assertTrue(global("int contador; int suma(int a, int b) { return a + b; }"));
    // The declaration of contador lacks its semicolon.
    assertFalse(global("int contador int suma;"));
  }
}
