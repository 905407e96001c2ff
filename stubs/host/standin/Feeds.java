/*
 * STAND-IN answers of StandInServer (tests and the runner only): the reading plan, YouVersion Live,
 * DBT and NET labs, Buzzsprout and MailChimp, computed from the request's parameters and stubs/data/.
 */
package standin;

import static standin.StandInServer.*;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;

final class Feeds {
    private Feeds() {
    }

    // ---------------------------------------------------------------- scripture (data/verses.txt)

    /** The record of a chapter in a version, by book name or book id. */
    static Map<String, String> chapter(String version, String book, String chapter) throws IOException {
        for (Map<String, String> c : where("verses.txt", "version", version)) {
            if ((book.equalsIgnoreCase(c.get("book")) || book.equalsIgnoreCase(c.get("id"))) && chapter.equals(c.get("chapter"))) return c;
        }
        return null;
    }

    /** The verse numbers from..to (to 0: the rest of the chapter) that the chapter record holds. */
    static List<String> verses(Map<String, String> chapter, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int v = from; chapter != null && v <= (to == 0 ? 176 : to); v++) if (chapter.containsKey("" + v)) out.add("" + v);
        return out;
    }

    /** The text of a whole passage ("John 4:13-14") in a version, or null when it is not all held. */
    static String passageText(String passage, String version) throws IOException {
        Matcher m = PASSAGE.matcher(passage);
        if (version == null || !m.matches() || m.group(3) == null) return null;
        int from = Integer.parseInt(m.group(3)), to = m.group(4) == null ? from : Integer.parseInt(m.group(4));
        Map<String, String> c = chapter(version, m.group(1), m.group(2));
        List<String> held = verses(c, from, to);
        if (held.size() < to - from + 1) return null;
        StringBuilder sb = new StringBuilder();
        for (String v : held) sb.append(sb.length() > 0 ? " " : "").append(c.get(v));
        return sb.toString();
    }

    /** DBT text/verse: verse_start..verse_end of book_id chapter_id in the version and testament of dam_id (ENG{ver}{N|O}2ET). */
    static Reply dbt(Req r) throws IOException {
        if (r.q("key") == null) return plain(401, "Missing key");
        Matcher dam = Pattern.compile("ENG(\\w+?)([NO])2ET").matcher(String.valueOf(r.q("dam_id")));
        List<Object> out = new ArrayList<>();
        Map<String, String> c = dam.matches() && r.q("book_id") != null ? chapter(dam.group(1), r.q("book_id"), String.valueOf(r.q("chapter_id"))) : null;
        if (c != null && c.get("id").equalsIgnoreCase(r.q("book_id")) && dam.group(2).equals(c.get("testament"))) {
            int from = r.q("verse_start", 1);
            for (String v : verses(c, from, r.q("verse_end", r.q("verse_start") == null ? 0 : from))) {
                out.add(obj("book_name", c.get("book"), "book_id", c.get("id"), "chapter_id", c.get("chapter"), "chapter_title", "Chapter " + c.get("chapter"),
                        "verse_id", v, "verse_text", c.get(v) + "\n", "paragraph_number", "1"));
            }
        }
        return json(200, out);
    }

    /** NET labs: the passage ("Book ch[:v[-v2]]") as HTML with bold verse numbers; empty when it is not held. */
    static Reply net(Req r) throws IOException {
        Matcher m = PASSAGE.matcher(String.valueOf(r.q("passage")));
        StringBuilder sb = new StringBuilder();
        if (m.matches()) {
            Map<String, String> c = chapter("NET", m.group(1), m.group(2));
            int from = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
            for (String v : verses(c, from, m.group(4) != null ? Integer.parseInt(m.group(4)) : m.group(3) != null ? from : 0)) {
                sb.append(sb.length() > 0 ? " " : "").append("<b>").append(m.group(2)).append(':').append(v).append("</b> ").append(c.get(v));
            }
        }
        return text(200, "text/html", sb.toString());
    }

    /** Reading of week (1-52) and day (1-5): day n of the plan reads, on each track of data/plan.txt, its n-th chapter. */
    static Reply readingPlan(Req r) throws IOException {
        int week = r.q("week", 0), day = r.q("day", 0), n = (week - 1) * 5 + day - 1;
        if (week < 1 || week > 52 || day < 1 || day > 5) return plain(404, "No reading for week " + r.q("week") + " day " + r.q("day"));
        StringBuilder sb = new StringBuilder("<Reading week=\"" + week + "\" day=\"" + day + "\">\n");
        for (Map<String, String> track : records("plan.txt")) {
            String[] books = track.get("books").split(",\\s*");
            int total = 0, i;
            for (String b : books) total += Integer.parseInt(b.substring(b.lastIndexOf(' ') + 1));
            String book = null;
            i = n % total;
            for (String b : books) {
                int count = Integer.parseInt(b.substring(b.lastIndexOf(' ') + 1));
                if (i < count) {
                    book = b.substring(0, b.lastIndexOf(' '));
                    break;
                }
                i -= count;
            }
            String chapter = String.valueOf(i + 1);
            String[] range = track.get("verses").split("-");
            Map<String, String> text = chapter("KJV", book, chapter);
            sb.append("<BibleVerse>\n<Reference>").append(book).append(' ').append(chapter).append(':').append(track.get("verses")).append("</Reference>\n<Verse>");
            for (int v = Integer.parseInt(range[0]); v <= Integer.parseInt(range[range.length - 1]); v++) {
                String t = text == null ? null : text.get("" + v);
                sb.append("<VerseNumber>").append(v).append("</VerseNumber>").append(esc(t != null ? t : "(" + book + " " + chapter + ":" + v + ", not held by the stand-in)"));
            }
            sb.append("</Verse>\n</BibleVerse>\n");
        }
        return xml(sb.append("</Reading>\n"));
    }

    // ---------------------------------------------------------------- YouVersion Live (data/sermons.txt, data/notes.txt)

    static Map<String, String> event(String id) throws IOException {
        List<Map<String, String>> found = where("sermons.txt", "event", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** youversion_live_20.php?mode=getEvent&yv_event=ID: the event and its typed notes (text, reference, image, ...). */
    static Reply notesEvent(Req r) throws IOException {
        Map<String, String> e = event(r.q("yv_event"));
        if (!"getEvent".equals(r.q("mode")) || e == null) return plain(404, "No such event");
        StringBuilder sb = new StringBuilder("<response>\n<event id=\"" + e.get("event") + "\">\n");
        for (String k : new String[] {"title", "description", "headimage", "date"}) sb.append('<').append(k).append('>').append(esc(e.get(k))).append("</").append(k).append(">\n");
        sb.append("<usewebsite>no</usewebsite>\n<websitetouse>https://events.youversion.com/events/").append(e.get("event"))
                .append("</websitetouse>\n<bibleVersionsDBP>").append(esc(e.get("versions"))).append("</bibleVersionsDBP>\n</event>\n<notes>\n");
        for (Map<String, String> n : where("notes.txt", "event", e.get("event"))) {
            String type = n.get("type");
            sb.append("<note type=\"").append(type).append("\">");
            if (type.equals("url")) sb.append("<caption>").append(esc(n.get("caption"))).append("</caption><urlheader>").append(esc(n.get("label"))).append("</urlheader>");
            sb.append("<content>").append(esc(n.get("content") + (type.equals("reference") ? "\\n\\n" + n.get("version") : ""))).append("</content></note>\n");
        }
        return xml(sb.append("</notes>\n</response>\n"));
    }

    /** youversion_live.php: mode=listEvents&yv_group=G (the group's events, oldest first) or mode=getEvent&yv_event=ID. */
    static Reply liveScript(Req r) throws IOException {
        StringBuilder sb = new StringBuilder("<response>\n");
        if ("listEvents".equals(r.q("mode"))) {
            sb.append("<events>\n");
            for (Map<String, String> e : where("sermons.txt", "group", r.q("yv_group"))) {
                sb.append("<event name=\"").append(esc(e.get("title"))).append("\" id=\"").append(e.get("event")).append("\"/>\n");
            }
            return xml(sb.append("</events>\n</response>\n"));
        }
        Map<String, String> e = event(r.q("yv_event"));
        if (!"getEvent".equals(r.q("mode")) || e == null) return plain(404, "No such event");
        sb.append("<event id=\"").append(e.get("event")).append("\">\n<title>").append(esc(e.get("title"))).append("</title>\n<date>")
                .append(esc(e.get("date"))).append("</date>\n<notes>\n");
        for (String[] item : outline(e.get("event"))) {
            sb.append("<note type=\"").append(item[0]).append("\"><header>").append(esc(item[1])).append("</header><content>")
                    .append(esc(item[2] + (item[3] != null ? " " + item[3] : ""))).append("</content></note>\n");
        }
        return xml(sb.append("</notes>\n</event>\n</response>\n"));
    }

    /**
     * An event's notes as {"notes"|"bible", header, body, "VERSION verse text" or null}: text and announcements
     * become notes; a reference becomes a bible item, with its text when data holds it in the note's version.
     */
    static List<String[]> outline(String event) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (Map<String, String> n : where("notes.txt", "event", event)) {
            String type = n.get("type"), content = n.get("content");
            if (type.equals("text") || type.equals("announcement")) {
                String words = content.replace("\\n\\n", " ").replaceAll("<br>|</div>", " ").replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
                out.add(new String[] {"notes", n.getOrDefault("header", "Announcement"), words, null});
            } else if (type.equals("reference")) {
                String verse = passageText(content, n.get("version"));
                out.add(new String[] {"bible", content, content, verse == null ? null : n.get("version") + " " + verse});
            }
        }
        return out;
    }

    /** m.youversion.com/groups/G: the page of the group's latest event. */
    static Reply groupPage(String group) throws IOException {
        List<Map<String, String>> events = where("sermons.txt", "group", group);
        if (events.isEmpty()) return null;
        Map<String, String> e = events.get(events.size() - 1);
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + esc(group) + " | YouVersion Live</title></head>\n<body>\n"
                + "<h3 class=\"event_title\">" + esc(e.get("title")) + "</h3>\n<div class=\"event_date\">" + esc(e.get("date")) + "</div>\n<div class=\"event\">\n");
        for (String[] item : outline(e.get("event"))) {
            String[] verse = item[3] == null ? null : item[3].split(" ", 2);
            sb.append("<div class=\"item ").append(item[0]).append("\">\n<strong>").append(esc(item[1])).append("</strong>\n<p>").append(esc(item[2]))
                    .append(verse == null ? "</p>\n" : " " + verse[0] + "</p>\n<em>" + esc(verse[1]) + "</em>\n").append("</div>\n");
        }
        return text(200, "text/html", sb.append("</div>\n</body>\n</html>\n").toString());
    }

    // ---------------------------------------------------------------- Buzzsprout, MailChimp

    static String rfc822(String isoTime) {
        return DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(OffsetDateTime.parse(isoTime));
    }

    static List<Map<String, String>> newest(List<Map<String, String>> rows, String timeKey) {
        rows.sort(Comparator.comparing((Map<String, String> m) -> OffsetDateTime.parse(m.get(timeKey))).reversed());
        return rows;
    }

    /** Buzzsprout: /{feed}.rss?limit=N, the feed's episodes newest first, and their /{feed}/{episode}-{slug}.mp3. */
    static Reply podcast(Req r) throws IOException {
        Matcher m = Pattern.compile("/(\\d+)(?:\\.rss|/(\\d+)-([\\w-]+)\\.mp3)").matcher(r.path);
        if (!m.matches()) return null;
        List<Map<String, String>> items = newest(where("podcast.txt", "feed", m.group(1)), "published");
        if (m.group(2) != null) {
            for (Map<String, String> e : items) {
                // Every episode that the feed lists gets the same half second of silence here,
                // where Buzzsprout serves that episode's own recording, so the itunes:duration
                // taken from the data need not match the audio.
                if (e.get("episode").equals(m.group(2)) && e.get("slug").equals(m.group(3))) return new Reply(200, "audio/mpeg", silentMp3());
            }
            return null;
        }
        if (items.isEmpty()) return null;
        StringBuilder sb = new StringBuilder("<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n<channel>\n"
                + "<title>Example Church Sermons</title>\n<link>https://www.church.example</link>\n<description>Weekly messages.</description>\n");
        for (Map<String, String> e : first(items, r.q("limit", items.size()))) {
            sb.append("<item>\n<title>").append(esc(e.get("title"))).append("</title>\n<description><![CDATA[").append(e.get("description"))
                    .append("]]></description>\n<itunes:author>").append(esc(e.get("author"))).append("</itunes:author>\n<itunes:duration>").append(e.get("duration"))
                    .append("</itunes:duration>\n<itunes:keywords>").append(esc(e.get("keywords"))).append("</itunes:keywords>\n<comments>https://church-site.example/messages/notes/")
                    .append(e.get("slug")).append("</comments>\n<pubDate>").append(rfc822(e.get("published"))).append("</pubDate>\n<enclosure url=\"http://www.buzzsprout.com/")
                    .append(m.group(1)).append('/').append(e.get("episode")).append('-').append(e.get("slug")).append(".mp3\" length=\"").append(silentMp3().length)
                    .append("\" type=\"audio/mpeg\"/>\n<guid isPermaLink=\"false\">Buzzsprout-").append(e.get("episode")).append("</guid>\n</item>\n");
        }
        return xml(sb.append("</channel>\n</rss>\n"));
    }

    /** MailChimp archive RSS of list id of user u: one item per campaign, newest first. */
    static Reply mailChimp(Req r) throws IOException {
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> c : where("mailchimp.txt", "u", r.q("u"))) if (c.get("id").equals(r.q("id"))) items.add(c);
        if (items.isEmpty()) return null;
        StringBuilder sb = new StringBuilder("<rss version=\"2.0\">\n<channel>\n<title>Example Church Newsletter Archive</title>\n<link>"
                + esc("http://us3.campaign-archive2.com/home/?u=" + r.q("u") + "&id=" + r.q("id")) + "</link>\n<description>Recent email campaigns</description>\n");
        for (Map<String, String> c : newest(items, "date")) {
            sb.append("<item>\n<title>").append(esc(c.get("title"))).append("</title>\n<link>").append(esc("http://us3.campaign-archive2.com/?u=" + c.get("u") + "&id=" + c.get("campaign")))
                    .append("</link>\n<pubDate>").append(rfc822(c.get("date"))).append("</pubDate>\n<description>").append(esc(c.get("description"))).append("</description>\n</item>\n");
        }
        return xml(sb.append("</channel>\n</rss>\n"));
    }
}
