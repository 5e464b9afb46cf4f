/*
 * Serves a fixed set of HTML articles held in memory through RxJava Single streams, so callers can
 * handle them as if they were network results. One shared instance builds all the articles when it
 * is constructed, giving each a new random id and a date parsed from a fixed string. The list call
 * copies and sorts the articles newest first, and the detail call looks one up by id. Both calls
 * wait a random number of milliseconds and then check NetworkManager when the value is emitted; a
 * disconnected state becomes a SocketTimeoutException on the error path. Ids only mean something
 * within the instance that made them, so detail lookups should use ids taken from the list call.
 */
package com.dratevan.map.net.api;

import com.dratevan.map.entity.Article;
import com.dratevan.map.manager.NetworkManager;
import com.dratevan.map.utils.Box;
import com.dratevan.map.utils.NetworkStateObserver;
import com.dratevan.map.utils.Utils;

import io.reactivex.Single;

import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the article array as instance state and hands out one shared object through instance().
 * The static TIME_FORMAT field is set up when this class initializes. That always happens before
 * any instance is built, and so before the mArticles initializer calls createArticle, even though
 * the field is declared after the methods that use its results.
 */
public class NewsApi {

    /**
     * Returns the same object on every call. The first call initializes the nested holder class,
     * which builds the instance and, with it, all seven articles and their ids. The JVM runs a
     * class initializer only once and makes other threads wait for it, so concurrent first calls
     * still get a single object.
     */
    public static NewsApi instance() {
        // Reading Internal.self is what starts the holder's initialization. Until the first call,
        // no articles, ids or parsed dates exist.
        return Internal.self;
    }

    /**
     * The holder's static field is set only when the holder class is first used. This delays
     * building the instance and its article data until instance() is called, instead of doing it
     * when NewsApi itself is loaded.
     */
    private static final class Internal {
        /**
         * Constructing the object runs the mArticles initializer, so every createArticle call,
         * UUID generation and date parse happens here, once for the life of the holder.
         */
        private static final NewsApi self = new NewsApi();
    }

    /**
     * 获取新闻列表
     */
    public Single<Box<List<Article>>> getNews() {
        // Single.just captures the list view when getNews is called, not when it is subscribed.
        // The delay length is also computed once here: Math.random() lies in [0, 1), so the cast
        // to long gives 0 to 499 ms, and every subscriber to this Single waits the same amount. In
        // RxJava 2 this delay overload runs on the computation scheduler, so the map step below
        // runs on that thread and not on the caller's.
        return Single.just(Arrays.asList(mArticles))
                .delay((long) (Math.random() * 500), TimeUnit.MILLISECONDS)
                .map(articles -> {
                    // 网络状态 2 视为超时
                    if (NetworkManager.instance().getNetworkState() == NetworkStateObserver.STATE_DISCONNECTED) {
                        // The check runs after the delay and again for each subscription, so the
                        // outcome depends on the network state at emission time, not when getNews
                        // was called. A checked exception can be thrown here because RxJava's
                        // Function.apply declares throws Exception. The Single then signals
                        // onError with this SocketTimeoutException and emits no list.
                        throw new SocketTimeoutException();
                    }

                    // The copy is needed because Arrays.asList returns a write-through view of
                    // mArticles. Sorting that view directly would reorder the shared array for
                    // every later call, including the detail lookup's scan. The copy leaves
                    // mArticles in declaration order and gives each subscriber its own mutable
                    // list.
                    ArrayList<Article> articleList = new ArrayList<>(articles);
                    // Sorts by updated date, newest first. Collections.sort is stable, so two
                    // articles with equal timestamps keep their array order. With the dates below,
                    // the result starts with the 2023-03-03 article, then 2023-02-16, then
                    // 2023-02-03 09:09:12 ahead of 2023-02-03 09:03:02, then 2023-02-02 and
                    // 2023-01-04, and ends with 2022-12-02.
                    Collections.sort(articleList, (o1, o2) -> {
                        // Taking t1 from o2 and t2 from o1 reverses the usual ascending order. For
                        // example, if o1 is dated 2023-03-03 and o2 is dated 2023-02-16, then t1 <
                        // t2, the comparator returns -1, and o1 is placed first.
                        long t1 = o2.getUpdatedDate().getTime();
                        // getTime gives epoch milliseconds, so the comparison goes down to the
                        // second and orders the two 2023-02-03 articles, which are only about six
                        // minutes apart.
                        long t2 = o1.getUpdatedDate().getTime();
                        // The longs are compared directly instead of subtracting them and casting
                        // to int, because the millisecond gap between these dates can exceed the
                        // int range. One month is about 2.6 billion ms, which is above the int
                        // limit of about 2.1 billion, so the sign of such a difference could flip
                        // after truncation.
                        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
                    });

                    // Box.create wraps the sorted copy, and the Single emits that wrapper once per
                    // subscription, after the delay and the network check.
                    return Box.create(articleList);
                });
    }

    /**
     * 获取新闻详情
     */
    public Single<Box<Article>> getArticleDetail(String id) {
        // The lookup runs as soon as getArticleDetail is called, not at subscription, so a later
        // subscription still returns the article matched at call time. The scan is linear over the
        // seven articles and stops at the first match. Ids come from randomUUID and are generated
        // again whenever the array is built.
        for (Article article : mArticles) {
            // An id that matches no article, such as one kept from an earlier run of the program,
            // falls through the loop to the not-found branch at the end of the method.
            if (Utils.equals(article.getId(), id)) {
                // A found article takes longer than a miss. Math.random()*300+500 gives 500 to 799
                // ms after truncation, and the value is fixed once for each returned Single. The
                // not-found branch below waits only 0 to 299 ms.
                return Single.just(Box.create(article))
                        .delay((long) (Math.random() * 300 + 500), TimeUnit.MILLISECONDS)
                        .map(box -> {
                            // This is the same emission-time network check as in the list call. A
                            // disconnected state produces onError even though the article was
                            // found.
                            if (NetworkManager.instance().getNetworkState() == NetworkStateObserver.STATE_DISCONNECTED) {
                                throw new SocketTimeoutException();
                            }
                            // When the network is connected, the box built above is emitted
                            // unchanged.
                            return box;
                        });
            }
        }

        // A miss is not an error: the Single succeeds with a Box created from null, so callers
        // must check the content rather than wait for onError. The cast gives null the static type
        // Article, so Box.create is resolved with Article as its type argument, which matches the
        // declared return type Single<Box<Article>>.
        return Single.just(Box.create((Article) null))
                .delay((long) (Math.random() * 300), TimeUnit.MILLISECONDS)
                .map(box -> {
                    // A miss still fails with SocketTimeoutException when the network is
                    // disconnected, so the network error takes priority over the not-found result.
                    if (NetworkManager.instance().getNetworkState() == NetworkStateObserver.STATE_DISCONNECTED) {
                        throw new SocketTimeoutException();
                    }
                    // When the network is connected, the null-content box is emitted after the
                    // short 0 to 299 ms delay.
                    return box;
                });
    }

    /**
     * This shared formatter is used only for the seed dates in createArticle. SimpleDateFormat
     * keeps mutable state between parses, so it is called only while the single instance is being
     * built. Parsing uses the JVM default time zone, so "2023-02-03 09:03:02" gives different
     * epoch milliseconds on machines in different zones, but the relative order of these dates
     * stays the same.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * The seven seed articles are listed in declaration order, not date order, which is why
     * getNews sorts a copy. Each entry passes a title, an HTML fragment wrapped in a div, and a
     * timestamp in the formatter's pattern. The array is built per instance, so each construction
     * produces new ids for the same content.
     */
    private Article[] mArticles = new Article[]{
            createArticle(
                    "遥感和 GIS 在多个领域和行业的应用分析",
                    "<div class=\"entrycontent\">\n" +
                    "<p>遥感和地理信息系统 (GIS) 在保护地球母亲方面发挥着非常重要的作用。地理空间技术使监测、分析、收集、整合和分发地球上的信息以保护地球变得容易。</p>\n" +
                    "<h3 id=\"1\">1.环境</h3>\n" +
                    "<p>在当今世界，许多现成的地理空间技术正在各个领域发展。地球的环境可以通过遥感和 GIS 技术进行监测，因为它是一个广阔的区域。遥感技术（卫星、无人机图像和航拍照片）完美地用于收集土地、水资源和其他自然因素的环境数据。GIS 技术使专家能够生成许多叠加地图层以进行影响评估。自然灾害的预测也可能从中受益。统计数据、预测的未来增长、与业务相关的挑战和其他信息都可以组合在分析图中。</p>\n" +
                    "<h3 id=\"2-gis\">2.遥感与 GIS 在林业中的应用</h3>\n" +
                    "<p>森林是我们赖以生存的环境。遥感和 GIS 技术使改进对森林资源的监测、测绘和管理成为可能。GIS 环境下的森林调查数据库保存了用于支持森林管理的大部分数据。森林调查-森林管理信息的主要来源之一，协助从采伐计划到制定长期政策的各种管理选择。</p>\n" +
                    "<p>森林管理人员对遥感的使用不断增加，这在很大程度上得益于改进了与 GIS 和数据库系统的图像整合，以及更好地满足森林管理人员信息需求的技术实施。以下类别基本上描述了从遥感数据得出的最重要的森林数据：</p>\n" +
                    "<ul>\n" +
                    "<li>详细的森林资源清查数据。</li>\n" +
                    "<li>对森林健康和自然干扰进行大范围监测(包括森林火灾、森林侵占、毁林、动物监测和许多其他)。</li>\n" +
                    "<li>评估森林结构，以支持可持续森林管理。</li>\n" +
                    "</ul>\n" +
                    "<p>\n" +
                    "<img alt=\"遥感与 GIS 在林业中的应用\" src=\"https://www.osgeo.cn/static/upload/6a/6a7d8238-a5b9-11ed-80f4-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<h3 id=\"3-gis\">3.遥感与 GIS 在灾害管理中的应用</h3>\n" +
                    "<p>灾害大多是不可预测的，无论是自然的还是人为、事故都是由多个因素造成的。然而地理空间技术可以无缝地用于灾害管理周期的所有阶段，包括从缓解过程到恢复过程，其应用程序如下：</p>\n" +
                    "<ul>\n" +
                    "<li>开发预警系统(针对洪水、气旋、地震等)；</li>\n" +
                    "<li>事故或生物灾害热点测绘与分析；</li>\n" +
                    "<li>灾害多发地区测绘和意识等。</li>\n" +
                    "</ul>\n" +
                    "<p>\n" +
                    "<img alt=\"遥感与 GIS 在灾害管理中的应用\" src=\"https://www.osgeo.cn/static/upload/75/7513cc2a-a5b9-11ed-8bfd-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<h3 id=\"4-gis\">4.遥感和 GIS 在矿业中的应用</h3>\n" +
                    "<p>遥感技术已成为野外填图、岩性填图和构造填图的重要补充，近年来，当成矿作用的主要和次要作用导致光谱异常的产生时，遥感成为找矿的重要技术。GIS 是分析各种地学数据的理想工具，可以为矿藏选择最佳位置，或者更准确地说，为当局提供进一步调查的承诺。了解高光谱遥感的使用也是至关重要的，因为它可以用来分类和绘制勘探感兴趣地点的地图。此外，地理空间技术为地质、地貌、地下水潜势区剖面、咸水入侵、渗滤液渗漏等许多方面的分析和绘制提供了巨大的支持。</p>\n" +
                    "<p>\n" +
                    "<img alt=\"遥感和 GIS 在矿业中的应用\" src=\"https://www.osgeo.cn/static/upload/7e/7e4eb692-a5b9-11ed-8bfd-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<h3 id=\"5-gis\">5.遥感和 GIS 在土壤分析中的应用</h3>\n" +
                    "<p>土壤分析是地理信息系统的一个显著特点。每种作物对土壤有不同的要求，例如，小麦喜欢壤质土壤，因为它们的保水能力和丰富的腐殖质，而水稻喜欢粘性土壤，因为有机质占优势。认识到土壤的特性将使农民在决定种植哪些作物方面占据上风。这将增加农作物的产量，防止未来出现任何歉收。</p>\n" +
                    "<p>地理空间技术在土壤特性分析中发挥着巨大的作用，其主要应用如下:</p>\n" +
                    "<ul>\n" +
                    "<li>土壤调查解释</li>\n" +
                    "<li>土壤数据的地理空间数据库</li>\n" +
                    "<li>土壤数据分析</li>\n" +
                    "<li>土壤类型与制图</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"6\">6.地理空间技术在农业领域的应用</h3>\n" +
                    "<p>众所周知，农业在印度经济中扮演着重要的角色。农业及其相关部门无疑是印度的主要生计。印度的农业和相关活动经历了绿色革命、白色革命、黄色革命和蓝色革命，详情参见：https://www.india.gov.in/topics/agriculture。绿色革命是一系列旨在提高农业生产力的研究和技术转让活动。地理空间技术对农业部门来说并不新鲜，现在技术的扩张已经转向了一个先进的水平。</p>\n" +
                    "<p>近几十年来，融合了新兴技术的地理空间技术在提高农业生产率方面发挥了令人难以置信的作用，包括粮食安全、自然资源的可持续管理、生物多样性保护等。此外，地理空间技术是一个不断增长的领域。它已经深刻地融入了各级政府的许多部门，以及各种类型的私营部门。此外，它还继续创造创新，帮助我们的日常生活，其主要应用如下:</p>\n" +
                    "<ul>\n" +
                    "<li>作物状况评估</li>\n" +
                    "<li>作物估产</li>\n" +
                    "<li>病虫害防治</li>\n" +
                    "<li>实时作图</li>\n" +
                    "<li>智能农业</li>\n" +
                    "</ul>\n" +
                    "<p>\n" +
                    "<img alt=\"地理空间技术在农业领域的应用\" src=\"https://www.osgeo.cn/static/upload/89/89061e5e-a5b9-11ed-8bfd-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<h3 id=\"7-gis\">7.遥感与 GIS 在废物管理中的作用</h3>\n" +
                    "<p>地理空间技术有助于生成数字高程模型(DEM)、土地利用土地覆盖(LULC)等，对确定适合固体废物管理的处置场地起着关键作用。它还使用户能够找到废物收集过程的最佳路线。此外，利用地理信息系统技术规划和监测固体废物管理的未来资源需求也是可能的，其主要应用如下:</p>\n" +
                    "<ul>\n" +
                    "<li>垃圾箱位置、垃圾场位置等。</li>\n" +
                    "<li>适宜性站点分析。</li>\n" +
                    "<li>倾倒废物的影响和补救措施(如渗滤液渗入地面、空气污染等)。</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"8-gis\">8.基于遥感和 GIS 的水资源管理</h3>\n" +
                    "<p>调查水资源、评估洪水风险和规划水域的最成功和最有效的方法是利用遥感技术提取水体。遥感和地理信息系统已成为水资源调查、水资源监测、湿地保护和防灾减灾的关键技术工具。遥感具有广阔的瞬时复盖面和周期重复性，使其成为水文学领域有效管理现有资源的日益重要的工具，其主要应用如下:</p>\n" +
                    "<ul>\n" +
                    "<li>供水管理</li>\n" +
                    "<li>雨水控制与管理</li>\n" +
                    "<li>地下水分析和建模</li>\n" +
                    "<li>水质分析等</li>\n" +
                    "</ul>\n" +
                    "</div>",
                    "2023-02-03 09:03:02"
            ),
            createArticle(
                    "虚拟现实技术的基本概念",
                    "<div class=\"entrycontent\">\n" +
                    "<p>虚拟现实（Virtual Reality，简称VR）\n" +
                    "是指计算机中构造出一个形象逼真的模型，人与该模型可以进行交互操作，并产生与现实世界中相同的反馈信息，使人们得到与现实世界中同样的感受。当人们需要构造当前不存在的环境、人类不可能到达或为省时省力而不去到达的环境或构造\n" +
                    "虚拟现实以代替耗资巨大的身临实际环境时，虚拟现实技术是必不可少的。</p>\n" +
                    "<p>VR思想的起源可追溯到1965年Ivan Sutherland在IFIP会议上的\n" +
                    "《终极的显示》报告，而Virtual Reality一词是美国VRL公司的\n" +
                    "创建人之一Jaron Lanier提出的。20世纪80年代，美国国家航空航天局（NASA）及美国国防部组织了一系列\n" +
                    "有关虚拟现实的研究，并取得了令人瞩目的研究成果，从而引起了人们对VR技术的广泛关注。1984年，NASA Ames研究中心虚拟行星探测实验室开发了用于火星\n" +
                    "探测的虚拟环境视觉显示器，将火星发回的数据输入计算机，构造了火星表面的三维虚拟环境。</p>\n" +
                    "<p>自20世纪9c年代以来，国际上VR技术的研究得到了很大的发展，主要表现在：</p>\n" +
                    "<p>（1）使用基于图像的绘制技术（或与图形绘制技术相结合），以提高图形的生成速度。典型的有美国三菱电信技术中心\n" +
                    "在1998年上半年推出的具有实时体绘制功能的微机及工作站系统等。</p>\n" +
                    "<p>(2)各种新的交互设备，譬如双手输入技术、三维力反馈设备。如美国麻萨诸塞州Sens Able Technologies公司研制开发的\n" +
                    "具有力反馈的三维交互设备PHAN-TOM及其配套的软件开发工具GHOST，其性能良好，获得了用户好评。GHOST是一个面向对象的由C++编写的\n" +
                    "软件开发工具包，用户使用它将力反馈交互设备集成\n" +
                    "到三维图形应用软件中，它还提供了与Windows NT和SGIIRIX的接口；PHANTOM系统是一个类似于小型机械手的装置，对于三维虚拟模型或数据具有定位功能，就如同二维鼠标对二维图像具有指示和定位功能一样。目前，该系统的用户有美国的通用电器、迪斯尼、日本的丰田等公司以及美国、欧洲、亚洲的大学和研究所等，</p>\n" +
                    "<p>(3)增强现实(AugmentedReality),也称混合现实。它是通过计算机图形、图像处理技术实现实景\n" +
                    "(现实环境或用户影像)与虚景(计算机生成的虚拟环境\n" +
                    "或虚拟物体)的合成，并使生成的虚拟环境与实际环境融为一体，以构造具有真实感和沉浸感的虚拟环境。如美国哥伦比亚大学研制的增强现实系统——移动式旅游计算机，当旅游者背着这种小型计算机在校园内漫游时，走到一个地方，面向某一方向的一个不知名的大楼时，计算机就可以在头盔的显示镜上显示出楼名。此外，还有中国国防科技大学开发的虚拟空间会议原型系统VST1\n" +
                    "(1999)、以色列ORAD公司研制的可以把相隔数公里的\n" +
                    "主持人合成在同一个虚拟环境的虚拟演播室系统等。</p>\n" +
                    "<p>(4)大范围(分布式)虚拟现实环境。在因特网或专用网环境下，充分利用各地资源的优势，协同开发虚拟现实的应用，支持具有重大空间范围、更多用户和虚拟对象的协作环境。如美国军方为了降低训练坦克部队费用而建立的SIMNET,\n" +
                    "它是第一个大规模网络VR的实例，可以调整近1000个\n" +
                    "全动态图像的模型器；还有MIT电子研究实验室(MERL)\n" +
                    "研究的支持协作虚拟环境的Spline系统、瑞典计算机科学研究院的DIVE(1993)、新加坡国立大学的Bricknet（1994），英国Nottingham大学的AVIARY(1994)、中国北京航空航天大学集成的分布式虚拟环境DVENET等。</p>\n" +
                    "<p>(5)自然式(多通道)人机交互式技术。通过计算机视觉技术、图像处理技术以及计算机图形技术，研究实现智能化的人机交互环境，使用户能够不借助传感器等外设与虚拟环境以及其中的\n" +
                    "虚拟对象进行交互。自然方式的人机交互技术是构造\n" +
                    "和谐的多维虚拟信息空间的基础。典型的系统有麻省理工学院\n" +
                    "媒体实验室(MIT MediaLab)开发的人体运动跟踪系统Pfinder、日本AIRMIC实验室研究的视频对象运动跟踪系统\n" +
                    "Virtual KA¬BUKI Syetem,微软研究院开发的、具有行为识别功能的原型系统Stare Master等。</p>\n" +
                    "<p>(6)美国App加公司的Quick Time VR(QTVR)是一种基于静态图像的、在微机平台上能够实现的初级虚拟现实技术。它的基本特点是能够实现对一个物体或空间进行360°全景观察，比如利用它来创建虚拟场景，我们可以在一个大厅里环绕四周，以任意一个角度观察这个空间，也可以围绕某一个物体，在360°的范围观察它；还有如IBM公司Panoram IX，Infinite Pictures公司的Smooth Move、Real Space公司的Real VR™等，这些产品都是采用图像镶嵌技术实现的网络虚拟现实系统。</p>\n" +
                    "<p>(7)英国航空公司正在利用VR技术设计高级战斗机座舱，他们开发的大项目VECTA(Virtual Environment Configurable Training Aid)\n" +
                    "是一个高级测试平台，用于研究VR技术以及考察用\n" +
                    "VR替代传统模拟器方法的潜力。VECTA的子项目RAVE\n" +
                    "(Realand Virtual Environment)就是专门为在座舱内训练\n" +
                    "飞行员而研制的，已在1992年的Farnborough航空展示\n" +
                    "会上进行了首次演示。美国国家航空航天局(NASA)建立了航空、卫星维护VR训练系统、空间站VR训练系统，旨在对工作人员进行培训。NASA还对仿真技术进行了研究，包括空间站操纵的仿真，以及哈勃太空望远镜的仿真。另外，NASA的“虚拟行星探索”\n" +
                    "试验能使“虚拟探索者”利用虚拟环境来考察遥远的行星，第一个目标将是火星。图1是NASA的虚拟飞机发射场。美国奋进号航天飞机将对地球表面进行一次三维测绘，任务是建立地球表面的三维空间模型，其测绘面积覆盖包括地球表面大约70%以上区域，这是构建全球宏观虚拟现实的一项大规模行动。</p>\n" +
                    "<p>\n" +
                    "<img alt=\"\" src=\"https://www.osgeo.cn/static/upload/00/00dfaaa8-a399-11ed-9815-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<p>图1虚拟航天飞机发射场</p>\n" +
                    "<p>(8)虚拟现实与医疗技术的结合产生了许多引人注目的成果。虚拟手术是最典型的例子，医生在远程通过虚拟现实技术观察病人的身体，医生进行手术的动作通过通信技术传输到病人的位置，由一个机械手真正实施手术。Loma Linda大学医学中心\n" +
                    "是一所经常从事高难度或有争议课题的医学研究单位。David Warner博士和他的研究小组成功地将计算机图形\n" +
                    "及VR设备用于探讨与神经疾病相关的课题。他们以数据手套为工具，将手的运动实时地在计算机\n" +
                    "上用图形表示出来；他们还成功地将VR技术应用于受虐待儿童\n" +
                    "的心理康复，并首创了VR儿科治疗法。图2是利用虚拟现实技术进行远程手术。</p>\n" +
                    "<p>\n" +
                    "<img alt=\"\" src=\"https://www.osgeo.cn/static/upload/2c/2c004daa-a399-11ed-a429-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<p>图2虚拟手术</p>\n" +
                    "<p>VR技术是一项投资大、难度高的科技领域，和一些发达国家相比\n" +
                    "，我国还有一定的差距，但已引起政府有关部门和科学家们的高度重视。根据我国的国情，制定了开展VR技术的研究计划，例如国家自然科学基金会、863国家高技术研究发展计划等都把虚拟现实技术列入了研究项目。在紧跟国际新技术的同时，国内一些重点院校已经积极\n" +
                    "投入到了这一领域的研究工作中。</p>\n" +
                    "<p>(1)北京航空航天大学计算机系是国内最早进行VR研究、最有权威的单位之一，它们首先进行了一些基础知识方面的研究，并着重研究了虚拟环境中物体物理特性的表示与处理；在虚拟现实中的视觉接口方面开发出了部分硬件，并提出了有关算法及实现方法；实现了分布式虚拟环境网络设计，建立了网上虚拟现实研究论坛，可以提供实时三维动态数据库，提供虚拟现实演示环境，提供用于飞行员训练的虚拟现实系统，提供开发虚拟现实应用系统的开发平台，并实现与有关单位的远程连接。</p>\n" +
                    "<p>(2)浙江大学CAD&amp;.CG国家重点实验室开发出了一套桌面\n" +
                    "虚拟建筑环境实时漫游系统，该系统采用了层面叠加的\n" +
                    "绘制技术和预消隐技术，实现了立体视觉，同时还提供了方便的交互工具，使整个系统的实时性和画面的真实感都达到了较高水平。另外还研制了在虚拟环境中一种新的快速漫游算法和一种递进网格的快速生成算法。</p>\n" +
                    "<p>(3)哈尔滨工业大学计算机系已经成功地虚拟出了人的\n" +
                    "高级行为中特定人脸图像的合成、表情的合成、唇动的合成，人说话时的头势和手势动作以及语音和语调的同步等技术问题。</p>\n" +
                    "<p>(4)清华大学计算机科学和技术系对虚拟现实和临场感的\n" +
                    "方面进行了研究，例如球面屏幕显示和图像随动、克服立体图闪烁的措施和深度感实验等方面都具有不少独特的方法。他们还针对室内环境水平特征丰富的特点，提出借助图像变换，使立体视觉图像中对应水平特征呈现形状一致性，以利于实现特征匹配，并获取物体三维结构的新颖算法。</p>\n" +
                    "<p>(5)西安交通大学信息工程研究所对虚拟现实中的关键技术\n" +
                    "——立体显示技术进行了研究。他们在借鉴人类视觉特征的\n" +
                    "基础上提出了一种基于JPEG标准压缩编码新方案，并获得了较高的压缩比、信噪比以及解压速度。</p>\n" +
                    "<p>(6)中国科技开发院威海分院主要研究虚拟现实中视觉接口技术，完成了虚拟现实中的体视图像算法及软件接口。在硬件开发上已经完成了LCD红外立体眼镜，并实现了商品化。</p>\n" +
                    "<p>(7)北方工业大学CAD研究中心是我国最早开展计算机动画研究的单位之一，中国第一部完全由动画技术制作的科教片《相似》就出自该中心。关于虚拟现实的研究已经完成了几个863项目，完成了体视动画的自动生成算法与合成软件处理，完成了VR图形处理与演示系统的多媒体平台及相关的音频资料库，制作了一些相关的体视动画光盘。</p>\n" +
                    "<p>(8)2001年11月110~13日，由中国计算机学会、虚拟现实与可视化技术专业委员会主办，装甲兵工程学院和北京航空航天大学承办的\n" +
                    "第一届全国虚拟现实与可视化技术学术会议在北京举行，来自全国各地的200多名代表参加了本次会议。浙江大学校长潘云鹤院士向来宾演示了敦煌石窟虚拟漫游、西湖风景虚拟漫游、书法推理创作等实例；微软亚洲研究院院长张亚勤博士介绍了微软\n" +
                    "中国研究院过去两年来所做的研究，并做了语音合成童话配音、无线网络传输高质量音频、同心拼图兵马俑虚拟漫游、基于Web的XBOX等精彩演示。教育部副部长、北京航空航天大学赵沁平教授以“我们应该怎么做”为题，就虚拟现实构造、建模、聚合类实体、多通道感知信息的接合、虚拟现实与真实景物的融合、分布式虚拟现实、人机交互、虚拟现实系统性能和应用结果的评价等\n" +
                    "8个方面所需要进行的研究做了精辟阐述。国防科技大学李思昆教授介绍了国家863项目\n" +
                    "“分布式虚拟海战环境”的情况。第一届全国虚拟现实与可视化技术学术会议的召开，预示着我国虚拟现实技术研究已经进入稳步发展的阶段，具有里程碑意义。</p>\n" +
                    "<p>当前的虚拟现实系统，基本都是计算机领域专家早期提出的\n" +
                    "虚拟现实基本思想的具体实现，如具有交互图形显示、力反馈设备以及声音提示等，这些研究成果已经在游戏机、影视创作和电话教学等领域获得大量应用。然而，向着广阔的工程应用领域的航向，则坚冰尚未突破，因此，尚不能在国民经济和国防安全中发挥重要作用。具体表现在：</p>\n" +
                    "<p>(1)没有立体视觉。目前在游戏机和影视中大量使用的所谓三维显示，从理论上讲它是三维景物经透视投影变换的二维图形，并非是人类需要双眼才能看清的立体视觉。以二维替代三维，在许多情况可获得简化而实用的效果。但它所存在的不确定性，有如“怪坡”的假象，在工程实用中有时是不可容忍的。</p>\n" +
                    "<p>(2)没有时空精度保障。目前为止的虚拟现实理论描述\n" +
                    "中还缺少精确时空的内容，即缺少时空精度和景观不确定度的理论。由此指导的实践应用也都在无时空精度要求的领域。如果按现有的技术，在虚拟环境中设计一项工程，放样到实地（或筹划一次军事行动到实地执行），将会有很大的误差，甚至失误。因此现有虚拟现实理论必须进行完善，以求达到能支持工程技术的科学水平。</p>\n" +
                    "</div>",
                    "2023-02-03 09:09:12"
            ),
            createArticle(
                    "制图与 GIS 不可或缺的关系",
                    "<div class=\"entrycontent\">\n" +
                    "<p>\n" +
                    "<img alt=\"制图与 GIS\" src=\"https://www.osgeo.cn/static/upload/ba/baa1b5ca-b961-11ed-bacf-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "<strong>制图学定义</strong>\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "制图学，有时也被称为地图制作，是对创建地图的研究和实践,\n" +
                    "它是将空间数据转换为地图的过程。这可能包括以不同的方式收集关于一个地区的信息，以及使用各种符号、颜色和文本将其转换为地图的可能。\n" +
                    "</p>\n" +
                    "<p>绘制地图需要使用科学和创造性两个方面，将图形能力、汇编和设计原理的专门知识与现有的产品生成工具相结合。地图可充当空间数据可视化工具，空间数据在数据库中维护，可以出于各种原因进行检索。传统的模拟地图制作技术已经让位于能够创建可数字更改的动态交互地图数字系统。制图学的目的是让人们更容易理解地理或其他空间数据。</p>\n" +
                    "<p>制图员往往设计各种样式的地图以满足客户的需求，包括为希望从一个地方到另一个地方的水手、徒步旅行者和飞行员提供导航信息。制图员使用各种不同的工具和技术来创建地图。他们可以亲自勘测地区，也可以航拍照片作为地图的基础。制图员将这些信息与人口统计和气候统计等其他数据结合起来，生成一张地理上准确的地图，以最有用的方式呈现信息。</p>\n" +
                    "<h3 id=\"_1\">制图学发展史</h3>\n" +
                    "<p>制图学的历史可以分为史前、古代、中世纪和现代。</p>\n" +
                    "<p>\n" +
                    "<img alt=\"制图学发展史\" src=\"https://www.osgeo.cn/static/upload/c3/c3986c14-b961-11ed-a734-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "<strong>史前制图学</strong>\n" +
                    "</p>\n" +
                    "<p>制图是一种地图，已被扫描并上传到安装了该程序的任何设备或计算机。史前地图的类型包括洞穴壁画（主要在欧洲发现）、岩画（主要在北美发现），以及已知最早的制图示例为：Bedolina 地图（在意大利发现），大约有 6500 年的历史。</p>\n" +
                    "<p>\n" +
                    "<strong>古代制图学</strong>\n" +
                    "</p>\n" +
                    "<p>古代地图最初是代表一个特定群体或国家的领土，它们是作为一种图画表现，以帮助统治者在军事或政治事务中。每一幅地图都被认为是通过几何过程(如机械仪器、投影)制作的，这表明技术绘图在古代地图的制作中发挥了重要作用。</p>\n" +
                    "<p>\n" +
                    "<strong>中世纪制图学</strong>\n" +
                    "</p>\n" +
                    "<p>在中世纪，地图变得更加抽象。他们不再局限于特定的领土，而更多地成为宗教和政治忠诚的代表。这是由于新的贸易路线和旅客数量的增加所致。因此，地图开始关注功能，而不是以前包含的细节，这段时间在准确性上也没有看到巨大的飞跃。</p>\n" +
                    "<p>\n" +
                    "<strong>现代制图学</strong>\n" +
                    "</p>\n" +
                    "<p>人文地理学或“通过对人及其环境和行为的科学研究推论来研究世界现象”，是最古老的科学分支之一。</p>\n" +
                    "<p>地图制图一词最早出现于17世纪，用来描述以柱面投影、圆锥投影和平面投影等多种投影创建的地图；它最早是由法国地理学家 Jean-Baptiste Bourgignon d'Anville 首创。</p>\n" +
                    "<h3 id=\"_2\">制图类型</h3>\n" +
                    "<p>\n" +
                    "<img alt=\"制图类型\" src=\"https://www.osgeo.cn/static/upload/d2/d23c5cc6-b961-11ed-a734-00163e056ce7_m.jpg\" />\n" +
                    "</p>\n" +
                    "<p>\n" +
                    "<strong>一般参考</strong>\n" +
                    "</p>\n" +
                    "<p>一般参考地图或地图集通常每隔几年出版一次，提供有关地理区域的“一般”信息，也称为科学或科学地图集。</p>\n" +
                    "<p>\n" +
                    "<strong>地形图</strong>\n" +
                    "</p>\n" +
                    "<p>通常绘制地形图以提供更详细的区域图片，可能包含诸如山脉、道路等特征的详细信息。</p>\n" +
                    "<p>\n" +
                    "<strong>航海图</strong>\n" +
                    "</p>\n" +
                    "<p>航海图是海员用来从一个港口航行到另一个港口，其设计简洁一目了然。根据英国海军部（英国负责制图的管理机构）的说法，“海图是在给定比例下对海面的图形表示，旨在作为海上航行的安全辅助工具”。航海图由政府发布，但一些较小的港口和码头会制作自己的海图。</p>\n" +
                    "<p>\n" +
                    "<strong>路线图</strong>\n" +
                    "</p>\n" +
                    "<p>路线图提供整个国家或大陆的概览，即这些主要用于按地址查找位置。通常，有一个区域有大比例尺的地图，其余的是小比例尺的详细地图。</p>\n" +
                    "<p>\n" +
                    "<strong>地质图</strong>\n" +
                    "</p>\n" +
                    "<p>地质图显示主要露头的位置，例如岩层和矿床。</p>\n" +
                    "<p>\n" +
                    "<strong>地球物理图</strong>\n" +
                    "</p>\n" +
                    "<p>地球物理图显示地震、火山和地壳中其他运动的位置。</p>\n" +
                    "<p>\n" +
                    "<strong>地籍图</strong>\n" +
                    "</p>\n" +
                    "<p>地籍图显示法定边界、田地名称和土地类型，例如地块和地块。</p>\n" +
                    "<p>\n" +
                    "<strong>水文图</strong>\n" +
                    "</p>\n" +
                    "<p>水文图显示河流及其来源，还指示了电流的深度、宽度和时间。</p>\n" +
                    "<p>\n" +
                    "<strong>社区地图</strong>\n" +
                    "</p>\n" +
                    "<p>社区地图显示当地设施（例如，学校、商店）在我们居住的城镇或城市中彼此相关的位置，这被称为“城市地理”。</p>\n" +
                    "<p>\n" +
                    "<strong>军械测量地图</strong>\n" +
                    "</p>\n" +
                    "<p>军械测量地图（Ordnance Survey maps）显示有关道路、建筑物和补给线等人造特征的等高线、地理、地形和位置的详细信息。</p>\n" +
                    "<h3 id=\"_3\">如何使用制图</h3>\n" +
                    "<p>只需将一张现有地图和一张空地图放在制图表中，即可将一张地图复制到另一张地图中。如果基础贴图是定位器贴图，则新复制的贴图同样也是定位器贴图。</p>\n" +
                    "<p>如果克隆锁定的地图，则新复制的地图也将被锁定。制图员还将制图表用作工地块。制图允许用户使用样式和符号来表示纸张上的项目。符号使用的最关键方面是在地图的边缘提供足够的解释键，以便地图用户了解每个符号在地图上代表什么。</p>\n" +
                    "<p>地图和其他制图元素总是对人们有很大的吸引力；许多人更喜欢使用地图来定位地球表面的商品和重要地点，而其他人则只是喜欢查看地图以欣赏地图的美感。最近，全世界地图的用户数量和使用量都有显著增长。制图使地图的维护和更新变得更加简单，更新速度也更快，尤其是在数字地图方面。制图允许以微小的比例真实地描绘一个地方，允许用户在一张非常小的纸上描绘一个特定的位置。地图创建从一开始就是一项持续的活动。地图是一种有价值的工具，可以帮助人们与周围环境互动并理解周围环境。</p>\n" +
                    "<p>地图已经生成并将继续用于各个部门的决策，其中最重要的是社会经济、安全防御和环境管理。制图学还可以告知、启发和激发创造力和想象力。地图包括有关世界历史、宗教、自然和气候的信息。地图也可用于教学，并在世界各地的学校和学院中使用。</p>\n" +
                    "<h3 id=\"_4\">制图的重要性</h3>\n" +
                    "<p>制图的重要性可以总结如下：</p>\n" +
                    "<ul>\n" +
                    "<li>帮助了解周围环境和去过的地方；</li>\n" +
                    "<li>帮助在未知领域导航；</li>\n" +
                    "<li>帮助了解居住的土地及其特征；</li>\n" +
                    "<li>轻松展示从 A 地到 B 地的路线。</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"_5\">制图工具</h3>\n" +
                    "<ul>\n" +
                    "<li>数码相机 – 帮助我们捕捉视线并将其转化为数据文件；</li>\n" +
                    "<li>卫星图像 – 帮助我们看到世界上的一个点，可以对其进行进一步的分析。</li>\n" +
                    "<li>Camera Lucida – 一种光学设备，它可以将你所看到的光点投射到纸上，这样就不必将其保持在与地图相同的角度（完美地制作地形图）。</li>\n" +
                    "<li>等值线图 – 使用颜色来表示不同的数据值，例如人口密度。</li>\n" +
                    "<li>桌面出版软件 – 结合文本、符号和图像来创建地图。</li>\n" +
                    "<li>矢量图形软件 – 允许向地图添加符号、线条和文本。</li>\n" +
                    "<li>图形设计软件 – 帮助创建地图的整体外观和感觉（例如，配色方案、字体）。</li>\n" +
                    "<li>扫描仪 – 将纸质地图转换为数字文件。</li>\n" +
                    "<li>纸和铅笔 – 制图师工具包中的必备品。</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"_6\">制图示例</h3>\n" +
                    "<ul>\n" +
                    "<li>制图学其中一个很好的示例是由尼日利亚高原州乔斯的高等教育系创意艺术学院的两名学生完成的。两位学生 John Okwudili 和 Olufunmilayo Adedakin 想知道如何表现乔斯的广阔地形。他们大规模地复制了这座城市，并用记号笔和照片对其进行了说明。这不仅仅是一个示例，而是一个分析工具，可以表明城市的规模及其相对于周边地区的位置。通过此示例，说明简单的笔和纸质地图如何帮助人们了解相对于其他地点的位置，这是由尼日利亚最资深的地质学家之一奥古斯丁·奥克佩克 (Augustine Okpeke) 先生完成的。</li>\n" +
                    "<li>2010 年，Peter Betham 为 Lost Map Project 制作了地图。该项目帮助学生了解加拿大奴隶制的历史，并由一系列地图组成，这些地图讲述了因奴隶制而支离破碎的家庭故事，地图是利用传统材料制作而成。</li>\n" +
                    "<li>2016年，为庆祝加拿大建国350周年制作了一张地图。该地图讲述了这个国家及其人民的历史，从重要的历史地标开始，例如 1608 年的魁北克市玛丽城，一直到今天结束。</li>\n" +
                    "</ul>\n" +
                    "<p>有许多制图网站提供免费地图并将其传播到全球。这些地图描绘了生活的不同方面，包括交通状况、天气状况、污染程度、人口密度等。</p>\n" +
                    "<h3 id=\"gis\">制图学与 GIS 的异同</h3>\n" +
                    "<p>制图学是对地图制作的研究，尤其是地图应该如何制作的学科。GIS 是一组有助于收集、存储、处理和分析各种数据的工具，制图学也与地图的制作有关。制作地图所用的知识和技能在制图学和 GIS 之间是相似的。</p>\n" +
                    "<p>GIS 和制图之间的区别在于，虽然两者都处理地理信息，但其处理方式不同。利用 GIS 可以收集与其相关的多个数据源，并使用软件记录、存储和操作这些数据以供将来使用。另一方面，制图规定了不同的信息收集过程。在此过程中，个人或组织将通过地理参考和制图工具从位于该位置所在区域的特定位置收集数据。信息的收集可以通过各种方式进行，例如与人面谈或收集调查等。</p>\n" +
                    "<p>\n" +
                    "<strong>相同点如下：</strong>\n" +
                    "</p>\n" +
                    "<ul>\n" +
                    "<li>两者都处理地理数据；</li>\n" +
                    "<li>两者都涉及地图制作的操作；</li>\n" +
                    "<li>两者都涉及制图学、地图制作和地理信息科学的研究和应用；</li>\n" +
                    "<li>涉及两种职业共有的许多技能（例如，准确性、视觉感知、想象力、创造力）。</li>\n" +
                    "</ul>\n" +
                    "<p>\n" +
                    "<strong>差异如下：</strong>\n" +
                    "</p>\n" +
                    "<ul>\n" +
                    "<li>虽然 GIS 比制图学更实用，但两者都是处理地理信息的应用科学。</li>\n" +
                    "<li>制图学更关注印刷地图，而 GIS 在数字数据领域有更广泛的应用。</li>\n" +
                    "<li>制图学处理小范围内的地理，而 GIS 则处理更大的世界。</li>\n" +
                    "<li>制图师可以在工作中使用实用的绘图、文字或地图，-GIS 主要用于记录和存储照片、卫星图像等信息。</li>\n" +
                    "<li>制图师在制作地图和报告时可以利用卫星图像作为信息来源，而 GIS 则依赖于它们。</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"_7\">传统制图与现代制图</h3>\n" +
                    "<p>传统制图学是指19世纪以前的制图方法。地图并不准确，其中的许多内容都包含错误。地势被扭曲，边界常常模糊不清。地图通常是根据被测绘区域的地理情况，以及前往该区域探险家提供的信息手工绘制而成。航空摄影、高等数学和计算机等技术的进步使现代制图成为可能，这些技术有助于绘制改进的地图，其中包括精确的测量和准确性。</p>\n" +
                    "<p>此外，还发现了利用卫星图像捕获信息的新数据收集技术。这些地图更加准确，并在商业中使用，以提供对采矿和林业公司等企业有用的详细信息。现代制图师使用地理信息系统 (GIS) 来捕获和存储地理数据。通过利用 ArcView、AutoCAD、Google Earth 和 OpenStreetMap 等 GIS 程序，地图制作过程变得更加容易。与传统制图一样，现代制图中使用的许多工具与 GIS 中使用的工具相似。然而，现代地图还涉及着色和阴影等美学元素。</p>\n" +
                    "<h3 id=\"_8\">制图材料</h3>\n" +
                    "<p>制图材料包括但不限于以下内容：</p>\n" +
                    "<ul>\n" +
                    "<li>手稿地图：最早的地图是以纸上绘图的形式制作的。</li>\n" +
                    "<li>印刷地图：印刷在纸或布上的地图。</li>\n" +
                    "<li>图表：使用特定投影制作并符合与比例、准确性和物理尺寸相关的特定地图。海图通常是船上的海图。它们也可以在飞机、路书和地图册中找到。</li>\n" +
                    "<li>数字地图：使用数字技术创建并以数字格式存储的地图。</li>\n" +
                    "<li>GIS：计算机生成的地图，可以使用地理信息系统 (GIS) 进行操作和查看。</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"_9\">技术如何影响制图？</h3>\n" +
                    "<p>技术以各种方式影响制图，包括但不限于：</p>\n" +
                    "<ul>\n" +
                    "<li>制图师现在可以将计算机用于 GIS。</li>\n" +
                    "<li>卫星的使用帮助制图师绘制出比传统制图方法更准确的地图。</li>\n" +
                    "<li>制图师现在可以在互联网上创建交互式地图。Interactive Mapping 网站就是一个很好的例子。</li>\n" +
                    "<li>技术使人们更容易从世界各地收集地理数据，这有助于制图师创建更准确的地图。</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"_10\">为什么数字制图很重要？</h3>\n" +
                    "<p>数字制图很重要，因为它有助于：</p>\n" +
                    "<ul>\n" +
                    "<li>加快工作速度：数字化数据比手绘地图要快得多；</li>\n" +
                    "<li>节省时间和金钱：地图数字化减少了对打印纸的需求；</li>\n" +
                    "<li>复制副本更容易：例如，可以制作数字化地图的多份副本，而绘制地图则很难做到这一点；</li>\n" +
                    "<li>提供查看相同数据和使用计算机软件处理数据的多种方式。</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"_11\">制图学的变化</h3>\n" +
                    "<p>多年来，制图学以各种方式发生了变化，主要变化包括：</p>\n" +
                    "<ul>\n" +
                    "<li>随着数字技术的引入，制图学已经发展到可以利用新的机会并更有效地解决问题。</li>\n" +
                    "<li>今天的制图师可以使用计算机和 GIS 创建地图。</li>\n" +
                    "<li>该领域不仅在性别方面而且在文化和社会背景方面都变得更加多样化。</li>\n" +
                    "</ul>\n" +
                    "<p>这有助于制图师制作准确且易于理解的地图，在用于通信目的时非常重要。</p>\n" +
                    "<h3 id=\"_12\">现代制图学有哪些特点？</h3>\n" +
                    "<p>制图具有多种功能，包括但不限于：</p>\n" +
                    "<ul>\n" +
                    "<li>可以在地图中使用多个比例尺。当制图师想要显示两种不同类型的信息时，这通常很有用，例如，从鸟瞰图查看的大比例地图和从地面查看的更详细的地图。</li>\n" +
                    "<li>地图可以用不同的形状和颜色显示不同类型信息的组合，这将帮助查看者区分不同类型的数据，例如地图上的街道名称和土地所有权。</li>\n" +
                    "<li>在电脑上玩地图时，它们使用虚拟世界的构建环境和旅行路线来确定玩家的位置，这对于想要创建个人地图的玩家来说很重要。</li>\n" +
                    "<li>地图可以说明当前不存在于游戏世界中的真实对象，例如建筑物或地理特征。制图师可以使用它来制作游戏中存在的地图，以显示项目在添加到世界之前的模样。</li>\n" +
                    "</ul>\n" +
                    "</div>",
                    "2023-03-03 09:22:56"
            ),
            createArticle(
                    "驱动未来的 GIS 技术趋势",
                    "<div class=\"entrycontent\">\n" +
                    "<p>政府、企业等往往根据数字数据做出决策，GIS 使我们能够可视化、分析和解释大量数据，这就是了解当前 GIS 趋势以及如何将其整合到软件中如此重要的原因。GIS 技术正在加速发展，可能很难跟上最新趋势并在业务中成功实施。接下来让我们一起阅读本文，了解 2023 年及以后的 GIS 行业趋势。</p>\n" +
                    "<p><img alt=\"驱动未来的 GIS 技术趋势\" src=\"https://www.osgeo.cn/static/upload/86/864d41e6-ad94-11ed-b8c9-00163e056ce7_m.jpg\" /></p>\n" +
                    "<h3 id=\"gis\">地理信息系统 (GIS) 市场如何增长</h3>\n" +
                    "<p>在着手探索 GIS 技术趋势之前，让我们先了解一下 GIS 市场规模。根据《地理信息系统（GIS）市场研究报告：按组件、功能、数据类型、项目规模和行业——全球行业分析和到 2030 年的增长预测》，GIS 市场价值将在 2030 年增至 246.077 亿美元。 \n2020 年 GIS 市场收入达到 81.859 亿美元，这个数字将在十年内以 11.6% 的复合年增长率增长(详情参见 https://www.psmarketresearch.com/market-analysis/geographic-information-system-market)。</p>\n" +
                    "<p><img alt=\"驱动未来的 GIS 技术趋势\" src=\"https://www.osgeo.cn/static/upload/8f/8f8b97ee-ad94-11ed-9a9e-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>不同的因素，包括 COVID-19 的传播、快速城市化和人口增长，推动了对支持 GIS 地图解决方案的需求。联合国全球地理空间信息管理专家委员会概述了 GIS 快速增长的五个主要驱动因素，包括：</p>\n" +
                    "<ul>\n" +
                    "<li>新数据源和分析方法的可用性：数据集成和互操作性、多个数据源、数据收集的新机会、众包和 VGI、大数据处理、多个数据源的集成、数字平台和关联数据。</li>\n" +
                    "<li>技术进步：无处不在的连接、数字基础设施、数字孪生、边缘计算、可视化、沉浸式技术、机器学习、人工智能数据立方体、量子计算等。</li>\n" +
                    "<li>用户需求的演变：产品和服务的兴起、对实时信息的需求、数字鸿沟和排斥、室外和室内地图、智慧城市。</li>\n" +
                    "<li>行业结构转变：工作的多样性、人才和消费者的转变、孵化器空间、商业生态系统的再生以及新的合作协议。</li>\n" +
                    "<li>立法环境：数字道德和隐私、网络安全、数字和技术变革的步伐、政府面临的压力。</li>\n" +
                    "</ul>\n" +
                    "<h3 id=\"16\">16 大地理空间技术趋势</h3>\n" +
                    "<p>地理空间技术影响着生活的不同方面，包括以下 GIS 趋势：</p>\n" +
                    "<p><strong>实时数据</strong></p>\n" +
                    "<p>这种 GIS 技术趋势允许人们与数据进行实时交互。移动地理空间应用程序生成并分析来自数千个来源的数据，许多地理空间领域需要这种创新来即时访问时空数据。此外，时空应用程序对营销人员、运输调度员和决策者很有用。</p>\n" +
                    "<p><strong>传感器的小型化</strong></p>\n" +
                    "<p>到 2027 年，全球地理空间解决方案市场预计将达到7416.5 亿美元，复合年增长率为 15.2%。传感器的小型化是市场增长的驱动力。传感器的小尺寸使它们更高效、更具成本效益、易于访问和流行。现在，他们可以通过收集更多实时数据以多种方式帮助客户。</p>\n" +
                    "<p><strong>地理空间人工智能</strong></p>\n" +
                    "<p>另一个地理空间技术趋势是 GeoAI。GeoAI 利用高性能计算并广泛用于解决现实世界的问题。这种 GIS 趋势有助于收集位置的实时反馈。软件开发人员可以使用地理空间 AI 改善用户体验，因为它可能对特征识别、图像增强和可扩展建模很有用。</p>\n" +
                    "<p><strong>自动驾驶汽车</strong></p>\n" +
                    "<p>无人驾驶汽车行业正在加速发展。据报道，到 2027 年，这一数字将达到759.5 亿美元。地理空间技术在这一过程中发挥着至关重要的作用。它们使汽车能够通过雷达和激光雷达安全运行，访问高清地理空间详细信息可确保导航成功。</p>\n" +
                    "<p><strong>智慧城市</strong></p>\n" +
                    "<p>统计数据显示，到 2025 年，智慧城市技术领域的初创公司收入将达到300 亿美元。得益于地理空间技术，尤其是传感器，人们可以从更好的生活体验中受益，使用地理空间收集数据是构建高效智慧城市框架的核心。</p>\n" +
                    "<p><strong>3D 和数字孪生</strong></p>\n" +
                    "<p>“数字孪生实现了一种以资产为中心的方法，有助于建模、模拟和预测城市环境中资产、系统和流程的性能，正如地理空间技术和信息管理的未来趋势：五到十年愿景报告所述。由于数据分析、传感器以及图像捕获和处理，GIS 技术有助于使城市规划变得有效。</p>\n" +
                    "<p><strong>机器学习</strong></p>\n" +
                    "<p>机器学习是最有前途的 GIS 技术趋势之一，它是 GIS 空间分析的关键组成部分。它的算法能够快速有效地识别任何变化和模式，为人们提供时间来完成更重要的任务和决策。从“地理空间数据的机器学习算法，应用程序和软件工具”中，我们可以发现，目前，ML 处理的是：</p>\n" +
                    "<ul>\n" +
                    "<li>非线性降维与数据可视化；</li>\n" +
                    "<li>混合模型中的物理过程建模；</li>\n" +
                    "<li>高维空间中的数据分析和建模；</li>\n" +
                    "<li>数据挖掘和预测。</li>\n" +
                    "</ul>\n" +
                    "<p><strong>人工智能</strong></p>\n" +
                    "<p>AI GIS 是两种使用空间数据处理和分析算法的重要技术的结合。近年来，这一领域吸引了越来越多的开发人员和研究人员，因为人工智能可以为构建和解决 GIS 软件问题带来很大帮助，AI GIS技术包括 GeoAI、AI for GIS 和 GIS for AI（详情参阅 https://www.supermap.com/en-us/news/?82_2701.html）。</p>\n" +
                    "<p><img alt=\"人工智能\" src=\"https://www.osgeo.cn/static/upload/a4/a44b3dce-ad94-11ed-939e-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p><strong>可持续性</strong></p>\n" +
                    "<p>当气候变化对全球人民的影响如此巨大时，可持续发展倡议在今天至关重要。智能技术可以帮助政府和企业减少碳足迹。GIS 技术使我们能够通过可视化和分析重要数据来制定可持续发展计划，2030 年议程认识到地理空间信息在做出明智的、数据驱动的决策方面的价值。</p>\n" +
                    "<p><strong>减灾和响应</strong></p>\n" +
                    "<p>结合先进的 GIS 技术可以帮助预测和准备自然灾害。借助 GIS，人们可以快速处理大量数据以制定行动计划并挽救生命。如今，地理空间数据已被用于交互式可视化分析，以追踪 Covid-19 病毒的传播。</p>\n" +
                    "<p><strong>自动化</strong></p>\n" +
                    "<p>2022 年将看到对工作流程自动化的需求。处理大型 GIS 地图时，我们离不开自动化。它可以快速收集和处理数据。GIS 自动化系统可降低出错风险并提高您的工作效率。GIS 将在不久的将来完全自动化并由人工智能统治。</p>\n" +
                    "<p><strong>激光雷达</strong></p>\n" +
                    "<p>这是 GIS 技术的新趋势，光探测和测距 (LiDAR) 是不容错过的 GIS 新趋势之一。它用于各种测绘应用，包括林业、城市规划、沉船检测等。企业采用 LiDAR 来提高准确性、支持自动驾驶汽车和测绘。数据显示，激光雷达在测绘市场规模从 2020 年到 2026 年将以 25% 的复合年增长率增长。（详情参阅 https://www.gminsights.com/industry-analysis/lidar-in-mapping-market）</p>\n" +
                    "<p><img alt=\"激光雷达\" src=\"https://www.osgeo.cn/static/upload/b0/b07efd88-ad94-11ed-ab84-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p><strong>地理空间 AR 应用</strong></p>\n" +
                    "<p>2023 年及随后几年 GIS 最令人兴奋的未来趋势之一是增强现实,\n我们使用与 AR 相关的应用程序让我们看到 3D 虚拟内容，并且在未来，这项技术将使世界更加数字化。GPS 信息和地理数据集帮助人们使用 AR 功能与环境互动。近来，谷歌展示了一个地理空间 AR API 演示，以使用 AR 导航周围环境。</p>\n" +
                    "<p><strong>基于订阅的 SaaS</strong></p>\n" +
                    "<p>借助 SaaS GIS 工具，企业可以在订阅的基础上使用 GIS 技术，并以基于云的格式共享数据。SaaS GIS 非常适合需要使用相同工具和数据进行协作的远程工作人员，可通过实施 GIS 工具来降低业务风险并分析 ESG 绩效。它加强了农业贷款人和借款人之间的关系，并降低了投资组合中的金融风险。</p>\n" +
                    "<p><strong>图像/栅格分析</strong></p>\n" +
                    "<p>现在利用 GIS 可以轻松收集、存储和共享新数据。它提供了管理来自飞机、无人机和遥感的图像的框架，可在不同的应用程序中立即使用这些图像。</p>\n" +
                    "<p><strong>云中的 GIS</strong></p>\n" +
                    "<p>GIS 技术的最后一个趋势。现在云计算非常流行，94%的企业都受益于云服务。了解 GIS 的最新趋势将有助于使用各种云资源。Cloud GIS 支持完美的数据访问、分发、捕获和 IT 管理，可在 Cloud GIS 解决方案的帮助下出售数据或在线服务。（详情参见 https://www.cloudwards.net/cloud-computing-statistics/）</p>\n" +
                    "<p><img alt=\"云中的 GIS\" src=\"https://www.osgeo.cn/static/upload/6e/6e6bdf6e-ad95-11ed-b8c9-00163e056ce7_m.jpg\" /></p>\n" +
                    "<h3 id=\"gis_1\">GIS 技术令人兴奋的未来</h3>\n" +
                    "<p>考虑到第四次工业革命的大趋势，如数字化、城市化和人口增长，GIS 技术对于管理庞大的数据生态系统变得越来越重要。GIS 的未来前景广阔，今天我们将这项技术用于各种行业，包括社会、商业和政策。GIS 技术趋势影响地理空间景观。未来，我们将看到更高效的软件和开源数据。用户无需花费太多时间和精力就能解决复杂的问题。整合 GIS 将确保安全的数据存储和更高的可移植性。</p>\n" +
                    "<p>未来几年，GIS 市场将见证对实施分析工具、绘制现场作业和管理地理信息的需求激增。公司和教育机构将提高 GIS 意识，因为了解 GIS 趋势有助于企业发展壮大。此外，联合国计划使用 GIS 为各行各业提供位置信息。</p>\n" +
                    "<p>每个软件开发人员都应该知道未来的 GIS 趋势列表。如果没有基于云的 GIS、图像/栅格分析、机器学习、人工智能、传感器小型化、自动驾驶车辆、激光雷达、自动化、与虚拟现实的集成等，我们无法想象现代地理空间技术。GIS 改变世界，是不同行业的一部分。我们越来越需要收集和分析空间数据，而 GIS 使企业和政府能够绘制和分析信息。地理空间技术将成为许多领域正常运行不可或缺的工具。研究表明，未来五到十年，数据的收集、管理和维护方式将出现重大发展。</p>\n" +
                    "<p>人工智能技术是 GIS 开发的有用工具。AI 和 GIS 融合是应对 GIS 应用挑战的强大解决方案，AI 可以提高 GIS 软件智能，包括 AI 制图、AI 交互等。AI GIS 可在数据清理、遥感、语义分割和分类以及数字地图绘制方面受益。</p>\n" +
                    "</div>",
                    "2023-02-16 10:01:03"
            ),
            createArticle(
                    "20个数字高程模型(DEM)的潜在用途",
                    "<div class=\"entrycontent\">\n" +
                    "<p><img alt=\"数字高程模型的含义及用途\" src=\"https://www.osgeo.cn/static/upload/61/611bc8d2-a2b0-11ed-9428-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>数字高程模型 (DEM) 是地理区域地形的数字表示。它是一种地理数据，通常使用栅格数据格式以规则的间隔在栅格上编码地形的高度和坡度。DEM 通常用于创建数字地图以及执行地形和其他地理要素的空间分析。</p>\n" +
                    "<p>根据数据的分辨率和准确性，有几种不同类型的 DEM。一些常见类型的 DEM 包括：</p>\n" +
                    "<ul>\n" +
                    "<li>\n" +
                    "<p>数字地形模型(DTM)：此数字高程模型表示没有植被或其他地表特征的裸地地形。</p>\n" +
                    "</li>\n" +
                    "<li>\n" +
                    "<p>数字表面模型(DSM)：此 DEM 代表地球表面的顶部，包括植被、建筑物和其他物体。</p>\n" +
                    "</li>\n" +
                    "<li>\n" +
                    "<p>数字地形高程数据(DTED)：DTED 是使用来自卫星图像或其他来源的高程数据创建的 DEM。</p>\n" +
                    "</li>\n" +
                    "</ul>\n" +
                    "<p>我们可以使用各种方法创建 DEM，例如从地形图插入等高线，从航空照片或卫星图像数字化高程数据，或者使用激光或其他传感器进行直接测量。DEM 的分辨率从毫米到数百米不等，具体取决于数据源和预期的应用。</p>\n" +
                    "<h3 id=\"_1\">数字高程模型是栅格模型还是矢量模型？</h3>\n" +
                    "<p><img alt=\"数字高程模型的含义及用途\" src=\"https://www.osgeo.cn/static/upload/6e/6eb4b350-a2b0-11ed-9428-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>数字高程模型 (DEM) 通常是一种栅格数据格式，这意味着它将空间数据编码为单元格网格，每个单元格代表一个特定值或值范围。对于 DEM，栅格中的每个单元表示该点处地形的高程。这与矢量数据格式不同，矢量数据格式将空间数据存储为一组几何形状，如点、线和多边形。矢量数据通常用于表示地理特征的形状和位置，例如国家的边界或建筑物的轮廓。</p>\n" +
                    "<p>栅格数据格式非常适合表示连续数据，例如地形的高程，因其以紧凑而高效的方式对大量数据进行编码。另一方面，矢量数据格式更适合表示离散或离散变化的数据，例如特定点的位置或特定对象的轮廓。</p>\n" +
                    "<h3 id=\"20dem\">20个数字高程模型(DEM)的潜在用途</h3>\n" +
                    "<p><img alt=\"数字高程模型的含义及用途\" src=\"https://www.osgeo.cn/static/upload/7a/7a3d2996-a2b0-11ed-86ef-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>1.创建数字地图：DEM 可用于创建显示地理区域地形的数字地图，如地形图。</p>\n" +
                    "<p>2.分析地形：DEM 可用于执行地形的空间分析，例如计算土地的坡度或曲率。</p>\n" +
                    "<p>3.建模和模拟：DEM 可用作建模和模拟应用程序的输入数据，例如创建景观的 3D 模型或模拟地形上的水流。</p>\n" +
                    "<p>4.导航和物流：DEM 可用于帮助导航和物流，例如规划路线和识别潜在的障碍或挑战。</p>\n" +
                    "<p>5.洪水和侵蚀建模：DEM 可用于对洪水或侵蚀对地理区域的潜在影响进行建模和预测。</p>\n" +
                    "<p>6.环境分析：DEM 可用于研究环境因素，如温度和降水对区域地形的影响。</p>\n" +
                    "<p>7.森林管理：DEM 可用于帮助森林管理，例如确定植树区域或监测森林健康。</p>\n" +
                    "<p>8.农业和农业：DEM 可用于协助农业和农业活动，如确定适合种植农作物的地点或监测作物的健康状况。</p>\n" +
                    "<p>9.灾难响应：DEM 可用于规划和协调灾难响应工作，例如确定疏散路线或向响应人员提供有关地形的信息。</p>\n" +
                    "<p>10.娱乐活动：DEM 可用于帮助娱乐活动，如规划徒步旅行或骑自行车路线，或确定潜在的户外活动区域。</p>\n" +
                    "<p>11.城市规划：DEM 可用于帮助城市规划，例如确定新开发区域或分析新开发对周围地形的影响。</p>\n" +
                    "<p>12.基础设施规划：通过提供有关地形及其特征的信息，DEM 可用于规划和设计基础设施，如道路、桥梁和建筑。</p>\n" +
                    "<p>13.地质学和地貌学：DEM 可用于研究区域的地质和地貌，例如识别地质特征或分析地质过程对地形的影响。</p>\n" +
                    "<p>14.考古：DEM 可用于协助考古研究，例如确定潜在的挖掘地点或分析已知地点周围的景观。</p>\n" +
                    "<p>15.土地管理：DEM 可用于帮助土地管理，如确定保护区或监测自然栖息地的健康状况。</p>\n" +
                    "<p>16.野生动物管理：DEM 可用于协助野生动物管理，例如为特定物种确定合适的栖息地或监测野生动物的活动。</p>\n" +
                    "<p>17.军事行动：DEM 可用于支持军事行动，如计划任务或分析地形的潜在威胁或优势。</p>\n" +
                    "<p>18.能源和资源管理：DEM 可用于帮助能源和资源管理，例如确定可再生能源项目的潜在地点或分析资源开采对地形的影响。</p>\n" +
                    "<p>19.电信网络：通过提供有关地形及其特征的信息，DEM 可用于设计和优化电信网络，如蜂窝塔或卫星网络。</p>\n" +
                    "<p>20.气候和天气建模：DEM 可用作气候和天气建模应用程序的输入数据，例如预测气候变化对区域地形的影响。</p>\n" +
                    "<p>总体而言，数字高程模型是一种重要的地理数据类型，用于以数字格式表示地理区域的地形。它们通常在 GIS 应用程序中用于创建地图、分析地形和执行其他空间分析任务。</p>\n" +
                    "</div>",
                    "2023-02-02 09:33:27"
            ),
            createArticle(
                    "用于数据可视化的12个免费数据集来源",
                    "<div class=\"entrycontent\">\n" +
                    "<p><img alt=\"12个免费数据集来源\" src=\"https://www.osgeo.cn/static/upload/cb/cb29af28-8bcc-11ed-8c47-00163e056ce7_m.jpg\" /></p>\n" +
                    "<h3 id=\"gis\">什么是 GIS 数据源？</h3>\n" +
                    "<p>免费的 GIS 数据源是包含地址、纬度和经度坐标、邮政编码等位置数据的综合数据集。通过分析，公司可以使用这些额外的数据源来了解业务战略、确定问题的答案或实施新的销售、营销或产品开发战略。数据类型会有所不同，具体取决于希望实现的目标。开放数据计划使各种规模的企业都可以访问免费数据源。对于免费的 GIS 数据源，选择是无穷无尽的。本文整理了一份高质量数据源列表，旨在帮助大幅提升您自己的分析工作。</p>\n" +
                    "<h3 id=\"1geoplatform\">1.GeoPlatform（地理平台）</h3>\n" +
                    "<p><img alt=\"GeoPlatform\" src=\"https://www.osgeo.cn/static/upload/d8/d89c593a-8bcc-11ed-9322-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>作为一项跨机构的协作努力，GeoPlatform 促进了政府与公民之间的沟通和透明度。在 2018 年地理空间数据法案的授权下，用户可以找到权威的地理丰富数据。数据集包括地质数据集、主要港口和矿产勘探地点。事实上，您会发现超过 92,000 个不同的数据集可供下载。</p>\n" +
                    "<h3 id=\"2esri\">2.Esri 开放数据中心</h3>\n" +
                    "<p><img alt=\"Esri 开放数据中心\" src=\"https://www.osgeo.cn/static/upload/e5/e562e63e-8bcc-11ed-9322-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>最大的商业 GIS 组织管理着世界上的网站。它被称为免费 GIS 数据的隐藏金矿，拥有来自至少 5,000 个组织的 250,000 多个可用数据集。搜索提供了具有位置或主题功能的便捷地图预览，下载格式包括 shapefile、KML 或电子表格。</p>\n" +
                    "<h3 id=\"3\">3.自然地球数据</h3>\n" +
                    "<p><img alt=\"自然地球数据\" src=\"https://www.osgeo.cn/static/upload/f0/f0a9cb8e-8bcc-11ed-899b-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>该数据集非常适合大多数寻找全球物理矢量和文化 GIS 数据集的制图师。这些数据集为地图提供了地形，在公共领域中可用，并且将能够以任何自己喜欢的方式修改、使用或传播数据。</p>\n" +
                    "<h3 id=\"4google\">4.Google 数据集搜索</h3>\n" +
                    "<p><img alt=\"Google 数据集搜索\" src=\"https://www.osgeo.cn/static/upload/fc/fc3958de-8bcc-11ed-a760-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>Google 数据集搜索最初于 2018 年推出，带来了标准的搜索引擎功能，但仅限于数据。该数据集将能够搜索特定主题或关键字，从外部来源聚合数据。随着用户继续转向 Google 寻求方向、搜索功能或在线搜索，个人似乎也应该将数据添加到列表中。</p>\n" +
                    "<h3 id=\"5usgs-earth-explorer\">5.USGS Earth Explorer</h3>\n" +
                    "<p><img alt=\"SGS Earth Explorer\" src=\"https://www.osgeo.cn/static/upload/07/07448dc0-8bcd-11ed-8c47-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>该平台带来了一个用户友好的界面，使遥感数据变得毫不费力。可免费注册，能够将全球卫星图像与简化的过滤功能相结合。该平台的批量下载应用程序，可同时下载多个数据集。</p>\n" +
                    "<h3 id=\"6kaggle\">6.Kaggle</h3>\n" +
                    "<p><img alt=\"Kaggle\" src=\"https://www.osgeo.cn/static/upload/10/10d7fd04-8bcd-11ed-9322-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>与 Google 数据集搜索类似，Kaggle 借助社区中心带来了聚合数据集。最初于 2010 年推出，用户可以完全免费访问数据平台。企业主将通过该平台找到大量不同的数据集，几乎涵盖能想到的任何主题，并将发现基于云的协作、数据分析技术和用于教授人工智能的教育工具。</p>\n" +
                    "<h3 id=\"7nasa-sedac\">7.NASA 的社会经济数据和应用中心（SEDAC）</h3>\n" +
                    "<p><img alt=\"NASA 的社会经济数据和应用中心（SEDAC）\" src=\"https://www.osgeo.cn/static/upload/1b/1b107486-8bcd-11ed-9322-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>如果您正在寻找突出显示人类与环境交互的 GIS 数据，SEDAC 提供各种粗略的全球免费 GIS 数据。其旗舰产品是世界网格化人口，包含 800 多次准确引用。这些人口详细信息包括人口统计组成部分，如教育、密度和年龄。</p>\n" +
                    "<h3 id=\"8statistic-brain-research-institute\">8.Statistic Brain Research Institute</h3>\n" +
                    "<p><img alt=\"Statistic Brain Research Institute\" src=\"https://www.osgeo.cn/static/upload/24/24baaec0-8bcd-11ed-899b-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>该平台拥有超过 500,000 个独特的数据集，以原始形式提供。该网站目前每月有超过 300 万人使用，使其成为数据集领域的主导力量。尽管该网站确实收费，但其可靠性和权威性使其在 GIS 数据源中获得了荣誉称号。</p>\n" +
                    "<h3 id=\"9datagov\">9.Data.Gov（数据政府）</h3>\n" +
                    "<p><img alt=\"Data.Gov\" src=\"https://www.osgeo.cn/static/upload/2e/2e994a1e-8bcd-11ed-899b-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>政府在 2015 年公开了所有数据，有近 200,000 个可用数据集，将能够挖掘犯罪率、气候变化等数据。该平台非常人性化，提供了大量的搜索选项。如果您正在寻找有关美国人口的一般数据，请考虑美国人口普查局。对于当前的 Maptive 用户，软件中内置了美国人口统计数据。</p>\n" +
                    "<h3 id=\"10canadian-gis\">10.Canadian GIS（加拿大地理信息系统）</h3>\n" +
                    "<p><img alt=\"Canadian GIS\" src=\"https://www.osgeo.cn/static/upload/39/39a97cda-8bcd-11ed-9322-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>该 GIS 服务拥有来自无数行业的政府数据集。用户可以访问营业地点、餐厅详细信息，以及更多编译成易于访问的内容。从教育计划到开放数据门户，它是加拿大地理社区的首选资源。自 2005 年以来一直为加拿大人提供帮助，该平台免费提供全面的信息。</p>\n" +
                    "<h3 id=\"11global-health-observatory-data-repository\">11.Global Health Observatory Data Repository（全球健康观察站数据存储库）</h3>\n" +
                    "<p><img alt=\"Global Health Observatory Data Repository\" src=\"https://www.osgeo.cn/static/upload/43/43ff4ca0-8bcd-11ed-a760-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>全球健康观察数据存储库是全球综合健康统计数据的所在地。它收集联合国世界卫生组织的内容，重点关注医疗行业数据集。您会发现从疫苗接种率、疟疾和抗菌素耐药性在内的所有信息。该门户包括预览功能，使用户可以选择在下载数据表之前先查看。</p>\n" +
                    "<h3 id=\"12terra-populus\">12.Terra Populus</h3>\n" +
                    "<p><img alt=\"Terra Populus\" src=\"https://www.osgeo.cn/static/upload/4e/4eaf939e-8bcd-11ed-a760-00163e056ce7_m.jpg\" /></p>\n" +
                    "<p>该门户网站整合了来自 160 多个国家、地区的人口普查数据，将个人与近六年来的洞察力联系起来。汇总了 80 多个不同国家、地区的数据，包括空间和时间变化，这些变化突出了跨越地理空间的人类环境转变。它非常适合想要在用户友好界面中识别时态数据的任何人。</p>\n" +
                    "</div>",
                    "2023-01-04 09:05:14"
            ),
            createArticle(
                    "如何查找构造板块 GIS 数据",
                    "<div class=\"entrycontent\">\n" +
                    "<p><center><img alt=\"构造板块的类型\" src=\"https://www.osgeo.cn/static/upload/72/72c02f4c-71dc-11ed-9c8c-00163e056ce7_m.jpg\" /></center></p>\n" +
                    "<p>我们居住的地球被各种巨大且形状不规则的岩石（称为板块）所覆盖，岩石是地球岩石圈（地壳和地幔）的一部分，地球的构造板块大小不一，从几百公里到数千公里不等。构造板块将地壳分开。地震和火山活动主要集中在这些板块的边界上。地壳或上地幔从地球表面延伸到地表以下约800公里（500英里）处，是发生地震的地方。大多数构造板块包含海洋和大陆地壳。另一方面，太平洋板块主要由海洋地壳组成。火山和地震活动往往更集中在构造板块的边缘，特别是在太平洋板块与北美板块等其他构造板块相遇的太平洋火环。</p>\n" +
                    "<h3 id=\"_1\">构造板块的类型</h3>\n" +
                    "<p>根据板块的总面积，板块分为三类：大板块、小板块和微板块。<br />\n" +
                    "大板块的面积往往超过 2000 万平方公里，小板块的面积小于 2000 万平方公里，但大于 100 万平方公里，小于一百万平方公里的板块称为微板块。</p>\n" +
                    "<h3 id=\"_2\">构造板块图</h3>\n" +
                    "<p><center><img alt=\"构造板块的类型\" src=\"https://www.osgeo.cn/static/upload/65/65a31efa-71dc-11ed-965a-00163e056ce7_m.jpg\" /></center></p>\n" +
                    "<p><center>显示地球上构造板块位置的地图</center></p>\n" +
                    "<p>这张由 USGS 绘制的地图突出显示了地球上所有的主要和一些次要构造板块。该地图还显示了喜马拉雅山脉印度板块和欧亚板块之间的分界线等会聚边界，另一个会聚边界位于南美洲西部，纳斯卡板块和南美洲板块相遇。地图上还显示了不同的边界，例如北美板块和欧亚板块之间的边界。</p>\n" +
                    "<h3 id=\"_3\">板块构造与大陆漂移学说</h3>\n" +
                    "<p><center><img alt=\"构造板块的类型\" src=\"https://www.osgeo.cn/static/upload/54/54763590-71dc-11ed-a2a3-00163e056ce7_m.jpg\" /></center></p>\n" +
                    "<p>地球的板块总是在缓慢移动，这一运动是造成山脉和不断增长的海底的原因。例如，大西洋每年都会增加大约一英寸的新海底。板块构造扩展了大陆漂移理论，并基于这样一个概念，主要板块以及由海洋或大陆岩石圈组成的许多次要板块和微板块。地球板块的漂移和移动被认为是造成 1.8 亿年前超大陆盘古大陆裂谷的原因。裂谷导致美洲和非洲分流，随后形成大西洋。</p>\n" +
                    "<h3 id=\"gis\">查找构造板块 GIS 数据</h3>\n" +
                    "<p>有一些免费可用的构造板块数据来源，这些数据以各种 GIS 数据格式（例如 shapefile 和 KMZ）方式提供。2003 年，Peter Bird 发表了全球板块边界数据集（ 一个更新的板块边界数字模型）。 \n该数据已从原始文本文件（详情参见 http://peterbird.name/oldFTP/PB2002/）转换为 shapefile 和 GeoJSON 格式 (详情参见https://github.com/fraxen/tectonicplates)，并可通过 Github 获得。该数据集包含代表全球构造板块、造山带和板块边界的文件，可免费下载和使用。德克萨斯大学地球物理研究所 (UTIG) 提供 GMT 格式 (ASCII) 和 KMZ 格式的板块边界技术报告（详情参见 http://www-udc.ig.utexas.edu/external/plates/data.htm）。</p>\n" +
                    "<p>地理数据集按板块类型划分：山脊 (R)、海沟 (T) 或转换断层 (F)。该数据页是作为 PLATES 项目（详情参见 https://ig.utexas.edu/marine-and-tectonics/plates-project/）的一部分编制的，该项目是一个专注于板块构造和地质重建的研究项目，数据页面包含与板块构造有关的其他地质数据集。USGS 在此数据页上提供了大量与地震和板块构造有关的文件。所有 GIS 数据均以 KMZ 格式提供。</p>\n" +
                    "<h3 id=\"-gplates\">板块可视化软件 - GPlates</h3>\n" +
                    "<p><center><img alt=\"构造板块的类型\" src=\"https://www.osgeo.cn/static/upload/44/44c07bb0-71dc-11ed-9c8c-00163e056ce7_m.jpg\" /></center></p>\n" +
                    "<p>（GPlates）是一款开源桌面软件，用于板块构造的交互式可视化，由悉尼大学、加州理工学院和挪威地质调查局于 2012 年合作开发。<br />\n" +
                    "GPlates 在 Windows、Linux 和 MacOS X 上运行，允许用户“通过地质时间可视化和操作板块构造重建和相关数据”。<br />\n" +
                    "GPlates 应用程序附带一组地质数据样本，但可通过 GPlates （https://www.earthbyte.org/gplates-2-0-software-and-data-sets/）兼容数据页面获得额外的构造板块数据。</p>\n" +
                    "</div>",
                    "2022-12-02 10:04:28")
    };

    /**
     * Builds one Article from a title, an HTML body and a timestamp string. The created and
     * updated dates both get the same parsed value, so getNews in effect sorts by this timestamp.
     * A string that cannot be parsed does not stop the array from being built; instead the current
     * time is used, which would put that article at the top of the sorted list.
     */
    private static Article createArticle(String title, String content, String date) {
        // A new Article is created for each entry, so every array slot holds a distinct object.
        Article article = new Article();
        // Each article gets a new random UUID. This string is the only key getArticleDetail
        // matches on, and it changes every time the articles are built.
        article.setId(UUID.randomUUID().toString());
        article.setTitle(title);
        article.setContent(content);
        // Declared outside the try block so that either the parsed value or the fallback reaches
        // the setters below.
        Date createdDate;
        try {
            // DateFormat.parse(String) only needs a parsable prefix, so any text after the seconds
            // field would be ignored rather than rejected. For example, "2022-12-02 10:04:28"
            // yields that local date and time in the default zone.
            createdDate = TIME_FORMAT.parse(date);
        } catch (ParseException e) {
            // The fallback time is taken while this article is built, during instance
            // construction. It is therefore a fixed moment and does not change with each request.
            createdDate = new Date();
        }
        // The created date is set here but is not read anywhere in this class; only the updated
        // date takes part in sorting.
        article.setCreatedDate(createdDate);
        // The updated date is the sort key in getNews. Making it equal to the created date means
        // the seed timestamp alone decides the list order.
        article.setUpdatedDate(createdDate);
        // The fully populated article is returned; the mArticles initializer is the only caller.
        return article;
    }
}
