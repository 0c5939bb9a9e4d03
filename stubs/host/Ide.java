// Stand-in: the IDE's part: lists the intentions offered at a caret offset, or runs one.
package host;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.psi.impl.Node;

import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public final class Ide {
  public static void main(String[] args) throws Exception {
    try {
      System.out.print(run(Files.readString(Path.of(args[0])), Integer.parseInt(args[1]), args.length > 2 ? Integer.valueOf(args[2]) : null));
    } catch (IllegalArgumentException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

  public static String run(String text, int offset, Integer n) throws Exception {
    if (offset < 0 || offset > text.length()) throw new IllegalArgumentException("offset " + offset + " is outside the file");
    final Node file = JSPsiElementFactory.parse(text), element = file.leafAt(Math.min(offset, text.length() - 1));
    final List<PsiElementBaseIntentionAction> offered = new ArrayList<>();
    String list = "";
    final String xml = new String(Ide.class.getResourceAsStream("/META-INF/plugin.xml").readAllBytes());
    for (Matcher m = Pattern.compile("<className>(.+)</className>").matcher(xml); m.find(); ) {
      final var intention = (PsiElementBaseIntentionAction) Class.forName(m.group(1)).getDeclaredConstructor().newInstance();
      // Both this check and the run below are given a null project and editor, whereas IntelliJ
      // IDEA passes the open project when it checks or runs an intention.
      if (element != null && intention.isAvailable(null, null, element)) {
        offered.add(intention);
        list += offered.size() + ". " + intention.getText() + "\n";
      }
    }
    if (n == null) return list;
    if (n < 1 || n > offered.size()) throw new IllegalArgumentException("intention " + n + " is not offered at offset " + offset);
    offered.get(n - 1).invoke(null, null, element);
    return file.getText();
  }
}
