/*
 * Holds app-wide constants: a fixed array of remote image addresses, integer codes 1 to 5 for
 * topic marks, and, in Extra, the string keys under which UIHelper puts Intent extras when opening
 * the image pager.
 */
package cn.gov.fenvilia.utils;

/**
 * Every member is static final, so callers read the values through the class name rather than
 * through an instance.
 */
public class Constants {

    /**
     * Positions start at 0. The field is final, but the array's elements can still be reassigned
     * by any caller, because Java arrays stay mutable.
     */
    public static final String[] IMAGES = {
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c849d24.jpg",
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c84d342.jpg",
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c84d343.jpg",
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c84d344.jpg",
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c84d345.jpg",
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c84d346.jpg",
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c84d347.jpg",
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c84d348.jpg",
            "http://ent.yunnan.cn/images/attachement/jpg/site2/20140924/001cc4356590158c84d349.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915040012688.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915040844360.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915040916181.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915040947648.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041014611.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041039667.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041229349.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041314363.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041346570.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041411800.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041436856.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041503287.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915051141195.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915050406602.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041628378.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041704383.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041735320.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041815429.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915041852389.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042024445.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042107336.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042221631.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042252386.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042338777.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042429644.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042523148.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042704363.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042743412.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042823222.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915043456216.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915042930638.jpg",
            "http://cms.yunnan.cn/uploadfile/2014/0915/20140915043749814.jpg",

    };
    /**
     * 推荐主题：客户端加上红色的推荐主题，让其置顶
     */
    public static final int mark_recom = 1;
    /**
     * 最热主题：显示红色的最热
     */
    public static final int mark_hot = 2;
    /**
     * 最新主题：显示红色新字样
     */
    public static final int mark_first = 3;
    /**
     * 精华主题：显示红色加精字样
     */
    public static final int mark_exclusive = 4;

    /**
     * 喜爱主题
     */
    public static final int mark_favor = 5;

    /**
     * Keys for Intent extras. Each value carries the app's package prefix, the usual Android
     * convention for keeping extra names apart from those of other code in the same Intent.
     */
    public static class Extra {
        /**
         * Set by both showImagePager overloads that take a news object. It holds a NewsEntity or a
         * News, depending on the overload, so the receiving screen must read it back as the type
         * its own launcher used.
         */
        public static final String NEWS_ITEM = "cn.gov.fenvilia.NEWS_ITEM";
        /**
         * List of image address strings, put with putStringArrayList by the showImagePager
         * overload that takes a URL list.
         */
        public static final String IMAGES_URL = "cn.gov.fenvilia.IMAGES_URL";
        /**
         * Boolean flag: true when the pager receives a URL list and false when it receives a News
         * entry with HTML. The NewsEntity overload does not put this key at all.
         */
        public static final String IMAGES_URL_MODE = "cn.gov.fenvilia.IMAGES_URL_TYPE";
        /**
         * HTML detail text, put by the two showImagePager overloads that take a news object.
         */
        public static final String IMAGES_HTML = "cn.gov.fenvilia.IMAGES_HTML";
        /**
         * Key for a starting image position in the pager.
         */
        public static final String IMAGE_POSITION = "cn.gov.fenvilia.IMAGE_POSITION";

        /**
         * Title string, put in the same Bundle as IMAGES_URL by the URL-list overload.
         */
        public static final String IMAGES_TITLE = "cn.gov.fenvilia.IMAGES_TITLE";

    }

}
