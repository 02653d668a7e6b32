/*
 * Produces candidate email addresses for one local part by joining it with a fixed sequence of
 * domains, in the same order on every call. The sequence has 134 entries but only 114 distinct
 * domains, because several are added more than once. Every copy is kept in place, so the size and
 * the index of each domain never change between calls.
 */
package neo.sdk;

import java.util.ArrayList;

/**
 * 邮箱域名列表构建器
 * 用于构建常用邮箱域名列表
 */
public abstract class EmailDomains {

    /**
     * Nothing in the prefix is checked or trimmed: an empty prefix gives strings starting with
     * "@", one already holding "@" gives two, and a null prefix is written as the letters null, as
     * StringBuilder.append does for a null String. Each call allocates a new list, so changes a
     * caller makes never reach another call's result.
     */
    public static ArrayList buildEmails(String prefix) {
        // Raw ArrayList whose elements are all String; readers must cast, and it grows past its
        // default capacity while the 134 entries go in.
        ArrayList list = new ArrayList();
        // Index 0; indices 0 to 11 all end in .com or .net with no country code, and each later
        // add takes the next index.
        list.add((new StringBuilder()).append(prefix).append("@gmail.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@hotmail.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@outlook.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@live.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@yahoo.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@netzero.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@twcny.rr.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@comcast.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@warwick.net").toString());
        // Index 9 repeats the domain at index 7, so that address appears twice, two positions
        // apart.
        list.add((new StringBuilder()).append(prefix).append("@comcast.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@cs.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@verizon.net").toString());
        // Indices 12 to 17 bring in .de at 12 and 13 and .fr at 14 and 17, with .com hosts at 15
        // and 16.
        list.add((new StringBuilder()).append(prefix).append("@t-online.de").toString());
        list.add((new StringBuilder()).append(prefix).append("@multi-industrie.de").toString());
        list.add((new StringBuilder()).append(prefix).append("@wannado.fr").toString());
        list.add((new StringBuilder()).append(prefix).append("@mindspring.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@excite.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@club-internet.fr").toString());
        // Index 18, the first .co.jp entry; the same domain is added again at index 45.
        list.add((new StringBuilder()).append(prefix).append("@candel.co.jp").toString());
        list.add((new StringBuilder()).append(prefix).append("@cwgsy.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@btinternet.com").toString());
        // Index 21 ends in .lk; indices 22 to 27 mix .in suffixes with .net and .com hosts, and
        // 22, 23, 24, 25 and 27 come back in that order at 102 to 107.
        list.add((new StringBuilder()).append(prefix).append("@sltnet.lk").toString());
        list.add((new StringBuilder()).append(prefix).append("@wilnetonline.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@cal3.vsnl.net.in").toString());
        list.add((new StringBuilder()).append(prefix).append("@rediffmail.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@sancharnet.in").toString());
        list.add((new StringBuilder()).append(prefix).append("@vsnl.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@del3.vsnl.net.in").toString());
        // Index 28 ends in .co.nz.
        list.add((new StringBuilder()).append(prefix).append("@xtra.co.nz").toString());
        // Index 29; this domain is added three times in all, again at 72 and 124.
        list.add((new StringBuilder()).append(prefix).append("@mail.ru").toString());
        // Indices 30 and 31 repeat 12 and 13, in the same order.
        list.add((new StringBuilder()).append(prefix).append("@t-online.de").toString());
        list.add((new StringBuilder()).append(prefix).append("@multi-industrie.de").toString());
        // Indices 32 to 37 end in .com, with .com.hk following at 38 and 39.
        list.add((new StringBuilder()).append(prefix).append("@hongkong.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@ctimail.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@hknet.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@biznetvigator.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@netvigator.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@mail.hk.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@swe.com.hk").toString());
        list.add((new StringBuilder()).append(prefix).append("@itccolp.com.hk").toString());
        // Indices 40 to 42 end in .com.tw or .net.tw, and 43 in .net.sg.
        list.add((new StringBuilder()).append(prefix).append("@seed.net.tw").toString());
        list.add((new StringBuilder()).append(prefix).append("@topmarkeplg.com.tw").toString());
        list.add((new StringBuilder()).append(prefix).append("@pchome.com.tw").toString());
        list.add((new StringBuilder()).append(prefix).append("@pacific.net.sg").toString());
        // Indices 44, 46 and 47 end in .il; the .co.jp repeat at 45 sits between them, and 48 ends
        // in .fm.
        list.add((new StringBuilder()).append(prefix).append("@netvision.net.il").toString());
        list.add((new StringBuilder()).append(prefix).append("@candel.co.jp").toString());
        list.add((new StringBuilder()).append(prefix).append("@xx.org.il").toString());
        list.add((new StringBuilder()).append(prefix).append("@zahav.net.il").toString());
        list.add((new StringBuilder()).append(prefix).append("@fastmail.fm").toString());
        // Indices 49 to 58: .zm, two .com.ar hosts, .net.mk, .net.gn, .net.mx, then four .co.zw
        // hosts.
        list.add((new StringBuilder()).append(prefix).append("@zamnet.zm").toString());
        list.add((new StringBuilder()).append(prefix).append("@amet.com.ar").toString());
        list.add((new StringBuilder()).append(prefix).append("@infovia.com.ar").toString());
        list.add((new StringBuilder()).append(prefix).append("@mt.net.mk").toString());
        list.add((new StringBuilder()).append(prefix).append("@sotelgui.net.gn").toString());
        list.add((new StringBuilder()).append(prefix).append("@prodigy.net.mx").toString());
        list.add((new StringBuilder()).append(prefix).append("@africaonline.co.zw").toString());
        list.add((new StringBuilder()).append(prefix).append("@samara.co.zw").toString());
        list.add((new StringBuilder()).append(prefix).append("@zol.co.zw").toString());
        list.add((new StringBuilder()).append(prefix).append("@mweb.co.zw").toString());
        // Indices 59 to 65 form a seven-entry block that is added a second time, unchanged and in
        // the same order, at 117 to 123.
        list.add((new StringBuilder()).append(prefix).append("@aviso.ci").toString());
        list.add((new StringBuilder()).append(prefix).append("@africaonline.co.ci").toString());
        list.add((new StringBuilder()).append(prefix).append("@afnet.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@mti.gov.na").toString());
        list.add((new StringBuilder()).append(prefix).append("@namibnet.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@iway.na").toString());
        list.add((new StringBuilder()).append(prefix).append("@be-local.com").toString());
        // Indices 66 to 68 end in .np, 70 in .mn and 71 in .to; 72 is the second copy of index 29.
        list.add((new StringBuilder()).append(prefix).append("@infoclub.com.np").toString());
        list.add((new StringBuilder()).append(prefix).append("@mos.com.np").toString());
        list.add((new StringBuilder()).append(prefix).append("@ntc.net.np").toString());
        list.add((new StringBuilder()).append(prefix).append("@mongol.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@mail.mn").toString());
        list.add((new StringBuilder()).append(prefix).append("@kalianet.to").toString());
        list.add((new StringBuilder()).append(prefix).append("@mail.ru").toString());
        // Index 73 ends in .net.om; then .co.za at 74 and 75, .ie at 77, .net.sa at 79, .se at 80
        // and .gr at 81 and 82.
        list.add((new StringBuilder()).append(prefix).append("@omantel.net.om").toString());
        list.add((new StringBuilder()).append(prefix).append("@webmail.co.za").toString());
        list.add((new StringBuilder()).append(prefix).append("@vodamail.co.za").toString());
        list.add((new StringBuilder()).append(prefix).append("@iafrica.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@indigo.ie").toString());
        list.add((new StringBuilder()).append(prefix).append("@eircom.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@nesma.net.sa").toString());
        list.add((new StringBuilder()).append(prefix).append("@caron.se").toString());
        list.add((new StringBuilder()).append(prefix).append("@spark.net.gr").toString());
        list.add((new StringBuilder()).append(prefix).append("@otenet.gr").toString());
        list.add((new StringBuilder()).append(prefix).append("@ji-net.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@adsl.loxinfo.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@bigpond.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@westnet.com.all").toString());
        // Indices 87 and 88 end in .au.
        list.add((new StringBuilder()).append(prefix).append("@cairns.net.au").toString());
        list.add((new StringBuilder()).append(prefix).append("@gionline.com.au").toString());
        // Index 89 ends in .at and is added again at 130; 92 ends in .net.my.
        list.add((new StringBuilder()).append(prefix).append("@eunet.at").toString());
        list.add((new StringBuilder()).append(prefix).append("@mondis.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@sourcesexpert.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@tm.net.my").toString());
        // Indices 93 to 100 hold .com and .net hosts ending with .co.kr at 100; index 98 repeats
        // 94.
        list.add((new StringBuilder()).append(prefix).append("@hanmail.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@naver.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@daum.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@kornet.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@korea.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@naver.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@hanafos.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@yahoo.co.kr").toString());
        // Index 101 ends in .net.pk; 102 to 107 replay five entries from 22 to 27, with index 106
        // the only new domain in that run.
        list.add((new StringBuilder()).append(prefix).append("@cyber.net.pk").toString());
        list.add((new StringBuilder()).append(prefix).append("@wilnetonline.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@cal3.vsnl.net.in").toString());
        list.add((new StringBuilder()).append(prefix).append("@rediffmail.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@sancharnet.in").toString());
        list.add((new StringBuilder()).append(prefix).append("@ndf.vsnl.net.in").toString());
        list.add((new StringBuilder()).append(prefix).append("@del3.vsnl.net.in").toString());
        // Index 108 ends in .net.ae, 110 to 112 in .vn, 114 and 115 in .es, and 116 in .it.
        list.add((new StringBuilder()).append(prefix).append("@emirates.net.ae").toString());
        list.add((new StringBuilder()).append(prefix).append("@qualitynet.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@hn.vnn.vn").toString());
        list.add((new StringBuilder()).append(prefix).append("@hcm.fpt.vn").toString());
        list.add((new StringBuilder()).append(prefix).append("@hcm.vnn.vn").toString());
        list.add((new StringBuilder()).append(prefix).append("@citechco.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@xxx.meh.es").toString());
        list.add((new StringBuilder()).append(prefix).append("@terra.es").toString());
        list.add((new StringBuilder()).append(prefix).append("@libero.it").toString());
        // Start of the second copy of the block from 59 to 65.
        list.add((new StringBuilder()).append(prefix).append("@aviso.ci").toString());
        list.add((new StringBuilder()).append(prefix).append("@africaonline.co.ci").toString());
        list.add((new StringBuilder()).append(prefix).append("@afnet.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@mti.gov.na").toString());
        list.add((new StringBuilder()).append(prefix).append("@namibnet.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@iway.na").toString());
        list.add((new StringBuilder()).append(prefix).append("@be-local.com").toString());
        // Index 124, third copy of index 29.
        list.add((new StringBuilder()).append(prefix).append("@mail.ru").toString());
        // Index 125 ends in .net.id, 129 in .co.uk and 132 in .pl; 130 repeats 89.
        list.add((new StringBuilder()).append(prefix).append("@dnet.net.id").toString());
        list.add((new StringBuilder()).append(prefix).append("@sinos.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@sbcglobal.net").toString());
        list.add((new StringBuilder()).append(prefix).append("@ntlworld.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@tiscali.co.uk").toString());
        list.add((new StringBuilder()).append(prefix).append("@eunet.at").toString());
        list.add((new StringBuilder()).append(prefix).append("@swiszcz.com").toString());
        list.add((new StringBuilder()).append(prefix).append("@poczta.onet.pl").toString());
        // Index 133 is the last, so the list always holds 134 entries whatever the prefix.
        list.add((new StringBuilder()).append(prefix).append("@walla.com").toString());
        return list;
    }
}
