/*
 * Builds, serializes, parses and searches small XML documents through XmlBench, Document and
 * XmlParser, and checks NodeQueue's blocking hand-off between threads. The tests that use bench
 * read a shared sample DOC. The expect tests step the pull parser event by event and show that a
 * mismatch reports its line and leaves the current event unconsumed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import org.junit.Test;

public class XmlTest {

	private static final String DOC = "<?xml version=\"1.0\"?>\n"
		+ "<!DOCTYPE doc [<!ELEMENT doc ANY>]>\n"
		+ "<!-- a comment -->\n"
		+ "<doc id=\"1\" lang='en'>\n"
		+ "  <title>Fish &amp; Chips &#65;&#x42;</title>\n"
		+ "  <empty flag=\"yes\"/>\n"
		+ "  <p>Hello <b>bold</b> world<![CDATA[<raw>]]></p>\n"
		+ "</doc>\n";

	/**
	 * Builds a fresh stream on each call because reading a ByteArrayInputStream consumes it, so a
	 * second read could not reuse it.
	 */
	private static XmlBench bench() {
		Hashtable resources = new Hashtable();
		resources.put("doc", new ByteArrayInputStream(DOC.getBytes()));
		return new XmlBench(resources, System.out, System.err);
	}

	private static Document parse(String xml) throws IOException {
		Document d = new Document();
		d.parse(new XmlParser(new StringReader(xml), 4));
		return d;
	}

	@Test
	public void createsAndSerializesDocument() {
		assertEquals("<root><a2><a1>Leaf node text</a1><a1>Leaf node text</a1></a2>"
			+ "<a2><a1>Leaf node text</a1><a1>Leaf node text</a1></a2></root>",
			XmlBench.serialize(bench().createDocument(2, 2)));
	}

	@Test
	public void serializedDocumentParsesBackToTheSameText() throws IOException {
		String xml = XmlBench.serialize(bench().createDocument(3, 2));
		assertEquals(xml, parse(xml).toString());
	}

	@Test
	public void parseStatsCountsEveryEvent() {
		// There are five start tags (doc, title, empty, p, b), and five end tags because the
		// self-closing empty element counts too. The three attributes are id, lang and flag.
		assertEquals("Stats: startTags=5 EndTags=5 TextTags=5 WhiteSpace=8 Comments=1 DocTypes=1"
			+ " EndDocs=1 ProcInstructions=1 Attributes=3\n", bench().parseStats("doc"));
	}

	@Test
	public void findElementReturnsNestedElement() {
		// The CDATA content is written back as escaped text, so <raw> comes out as &lt;raw&gt;.
		assertEquals("<p>Hello <b>bold</b> world&lt;raw&gt;</p>", bench().findElement("doc", "p").toString());
	}

	@Test
	public void findTextDecodesEntities() {
		// The title text is found by its word "Fish", and &amp;, &#65; and &#x42; are decoded to
		// &, A and B.
		assertEquals("Fish & Chips AB", bench().findText("doc", "Fish"));
	}

	@Test
	public void expectReturnsTheEventItChecked() throws IOException {
		XmlParser p = bench().createParserFor("doc");
		assertEquals(32, p.expect(32, null, null).eventType);
		int[] prolog = {256, 2, 256, 1, 256};
		for (int i = 0; i < prolog.length; i++) {
			p.expect(prolog[i], null, null);
		}
		ParseEvent start = p.expect(64, "", "doc");
		assertEquals(2, start.getAttributeCount());
		assertTrue(p.matches(256, null, null));
	}

	@Test
	public void expectOnMismatchThrowsWithLineAndKeepsEvent() throws IOException {
		XmlParser p = new XmlParser(new StringReader("<a>\n\n<b/></a>"), 4);
		p.next();
		p.next();
		try {
			p.expect(16, null, "a");
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("at line 3"));
		}
		assertTrue(p.matches(64, "", "b"));
	}

	@Test(expected = ParseException.class)
	public void mismatchedEndTagThrows() throws IOException {
		parse("<a><b></a>");
	}

	@Test(expected = ParseException.class)
	public void unclosedTagThrows() throws IOException {
		parse("<a><b></b>");
	}

	@Test
	public void queueTakeWaitsForPutAndKeepsOrder() throws InterruptedException {
		// The producer sleeps 100 ms, so the first take() runs on an empty queue and must wait;
		// the two takes then check first-in, first-out order.
		final NodeQueue queue = new NodeQueue();
		final Node first = new Node();
		final Node second = new Node();
		Thread producer = new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
				queue.put(first);
				queue.put(second);
			}
		};
		producer.start();
		assertSame(first, queue.take());
		assertSame(second, queue.take());
		producer.join();
	}
}
