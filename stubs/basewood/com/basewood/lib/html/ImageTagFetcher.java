/*
 * Stand-in for com.basewood.lib.html.ImageTagFetcher of the maker's base library, which is served
 * nowhere: the src and alt of each img tag of an HTML text, in document order.
 */
package com.basewood.lib.html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;

public class ImageTagFetcher {

    private final Elements images;

    public ImageTagFetcher(String html) {
        images = Jsoup.parse(html).select("img[src]");
    }

    public List<String> fetcherImageSrc() {
        return attributes("src");
    }

    /** One entry per image, "" where the tag has no alt, so the lists line up. */
    public List<String> fetcherImageAlt() {
        return attributes("alt");
    }

    private List<String> attributes(String name) {
        List<String> list = new ArrayList<String>();
        for (Element image : images) {
            list.add(image.attr(name));
        }
        return list;
    }
}
