/*
 * Shows a scrollable list of labelled numeric ids grouped under headers. A fixed tab-separated
 * text table is parsed once in initData. createData splits it into lines and takes a group name
 * from the parentheses in each label. getParentBean then finds or creates the matching TitleBean
 * header, and each line becomes a Title2Bean child under it. courseList is the shared state, and
 * it is filled before TargetAdapter is built on it, so the adapter sees every group and child from
 * the start.
 */
package com.yl.frame.main.demo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.bean.Title2Bean;
import com.yl.frame.bean.TitleBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TargetActivity extends BaseActivity {
    RecyclerView recyData;
    /**
     * Top-level entries, each a TitleBean created by getParentBean, which casts every element and
     * so relies on nothing else being added here. Title2Bean rows live inside their header through
     * addSubItem, not in this list directly.
     */
    List<MultiItemEntity> courseList = new ArrayList<>();
    TargetAdapter adapter;
    /**
     * One entry per line: a label, a tab, then a decimal id. A group name, when present, sits in
     * the first parentheses of the label. Ids are not sorted, and within a group rows keep the
     * order of this text. Some labels repeat, such as 照片取色(取色器) with ids 18002 and 18004, and both
     * rows are kept because nothing removes duplicates. The last line has no trailing newline.
     */
    String dataText = "外部链接\t1\n" +
            "内部h5\t8\n" +
            "查看视频库(视频B001)\t11\n" +
            "音乐库(视频B001)\t12\n" +
            "链接播放(视频B001)\t13\n" +
            "导入视频页面(视频B001)\t14\n" +
            "我的收藏(视频B001)\t15\n" +
            "观看历史(视频B001)\t16\n" +
            "本地视频(视频A001)\t1000\n" +
            "音乐播放(视频A001)\t1001\n" +
            "图片编辑(视频A001)\t1002\n" +
            "链接播放(视频A001)\t1004\n" +
            "文件加密(视频A001)\t1005\n" +
            "我的收藏(视频A001)\t1008\n" +
            "密码修改(视频A001)\t1012\n" +
            "视频拼接(剪辑A001)\t2001\n" +
            "尺寸裁剪(剪辑A001)\t2002\n" +
            "时长裁剪(剪辑A001)\t2003\n" +
            "音频提取(剪辑A001)\t2004\n" +
            "视频变速(剪辑A001)\t2005\n" +
            "视频压缩(剪辑A001)\t2006\n" +
            "图转视频(剪辑A001)\t2007\n" +
            "音频拼接(剪辑A001)\t2008\n" +
            "视频旋转(剪辑A001)\t2009\n" +
            "背景音频(剪辑A001)\t2010\n" +
            "视频倒放(剪辑A001)\t2011\n" +
            "视频镜像(剪辑A001)\t2012\n" +
            "视频水印(剪辑A001)\t2013\n" +
            "提取视频(剪辑A001)\t2014\n" +
            "视频转GIF(剪辑A001)\t2015\n" +
            "视频作品(剪辑A001)\t2016\n" +
            "音频作品(剪辑A001)\t2017\n" +
            "图片作品(剪辑A001)\t2018\n" +
            "打开相机(相机A001)\t3001\n" +
            "图片美化(相机A001)\t3002\n" +
            "拼图(相机A001)\t3003\n" +
            "相框(相机A001)\t3004\n" +
            "空调遥控器(遥控器A001)\t5001\n" +
            "电视遥控器(遥控器A001)\t5002\n" +
            "风扇遥控器(遥控器A001)\t5003\n" +
            "电灯(遥控器A001)\t5004\n" +
            "盒子(遥控器A001)\t5005\n" +
            "投影仪(遥控器A001)\t5006\n" +
            "dvd(遥控器A001)\t5007\n" +
            "空气净化器(遥控器A001)\t5008\n" +
            "扫地机器人(遥控器A001)\t5009\n" +
            "功放(遥控器A001)\t5010\n" +
            "我的设备(遥控器A001)\t5011\n" +
            "书架(小说B001)\t6001\n" +
            "导入书籍(小说B001)\t6002\n" +
            "解压工具(小说B001)\t6003\n" +
            "解压文件选择(小说B001)\t6004\n" +
            "标准计算器(计算器A001)\t7001\n" +
            "科学计算器(计算器A001)\t7002\n" +
            "工资计算-月度(计算器A001)\t7003\n" +
            "工资计算-年度(计算器A001)\t7004\n" +
            "房贷计算-商贷(计算器A001)\t7005\n" +
            "房贷计算-公积金贷款(计算器A001)\t7006\n" +
            "房贷计算-组合贷(计算器A001)\t7007\n" +
            "汇率转换(计算器A001)\t7010\n" +
            "长度转换(计算器A001)\t7011\n" +
            "面积转换(计算器A001)\t7012\n" +
            "时间转换(计算器A001)\t7013\n" +
            "BMI(计算器A001)\t7014\n" +
            "温度转换(计算器A001)\t7015\n" +
            "生命时长(计算器A001)\t7016\n" +
            "日期计算(计算器A001)\t7017\n" +
            "亲戚称呼(计算器A001)\t7018\n" +
            "大写数字(计算器A001)\t7019\n" +
            "重量转换(计算器A001)\t7020\n" +
            "进制转换(计算器A001)\t7021\n" +
            "倒数日(日历B001)\t8001\n" +
            "日历(日历B001)\t8002\n" +
            "间隔日计算(日历B001)\t8003\n" +
            "运势(日历B001)\t8004\n" +
            "添加倒数日(日历B001)\t8005\n" +
            "提醒页面(日历B001)\t8006\n" +
            "添加提醒(日历B001)\t8007\n" +
            "问题反馈\t20\n" +
            "隐私权限管理\t21\n" +
            "用户协议\t22\n" +
            "隐私政策\t23\n" +
            "撤回隐私政策授权\t24\n" +
            "第三方共享数据清单\t25\n" +
            "授权管理\t26\n" +
            "首页(变声器B001)\t10001\n" +
            "语音变声(变声器B001)\t10002\n" +
            "文字转语音(变声器B001)\t10003\n" +
            "我的收藏(变声器B001)\t10004\n" +
            "我的语音(变声器B001)\t10005\n" +
            "屏幕录制(变声器B001)\t10006\n" +
            "我的录屏(变声器B001)\t10007\n" +
            "投屏页(投屏A001)\t4001\n" +
            "文稿边缘裁剪(扫描A001)\t9001\n" +
            "文件识别(扫描A001)\t9002\n" +
            "拼图(扫描A001)\t9003\n" +
            "长途拼接(扫描A001)\t9004\n" +
            "添加水印(扫描A001)\t9005\n" +
            "证件照(扫描A001)\t9006\n" +
            "添加文字(扫描A001)\t9007\n" +
            "图片转文字(扫描A001)\t9008\n" +
            "图片转PDF(扫描A001)\t9009\n" +
            "图片转Word(扫描A001)\t9010\n" +
            "PDF转图片(扫描A001)\t9011\n" +
            "PDF转文字(扫描A001)\t9012\n" +
            "PDF转word(扫描A001)\t9013\n" +
            "word转PDF(扫描A001)\t9014\n" +
            "本地视频沉浸式播放(视频A001)\t1022\n" +
            "本地视频双列展示(视频A001)\t1023\n" +
            "版本信息\t27\n" +
            "分类管理(文件管理A001)\t11001\n" +
            "SD卡管理(文件管理A001)\t11002\n" +
            "钢琴(乐器A001)\t12001\n" +
            "吉他(乐器A001)\t12002\n" +
            "我的作品(乐器A001)\t12003\n" +
            "设备列表(投屏A002)\t4021\n" +
            "视频列表(投屏A002)\t4022\n" +
            "链接投屏(投屏A002)\t4023\n" +
            "音乐播放2(视频A001)\t1031\n" +
            "音乐播放3(视频A001)\t1032\n" +
            "打开相机2(相机A001)\t3006\n" +
            "图片美化2(相机A001)\t3007\n" +
            "图片美化3(相机A001)\t3008\n" +
            "图片编辑2(视频A001)\t1042\n" +
            "本地视频2(视频A001)\t1043\n" +
            "本地视频3(视频A001)\t1044\n" +
            "本地视频4(视频A001)\t1045\n" +
            "图片编辑3(视频A001)\t1046\n" +
            "视频拼接2(剪辑A001)\t2031\n" +
            "尺寸裁剪2(剪辑A001)\t2032\n" +
            "时长裁剪2(剪辑A001)\t2033\n" +
            "音频提取2(剪辑A001)\t2034\n" +
            "视频变速2(剪辑A001)\t2035\n" +
            "视频压缩2(剪辑A001)\t2036\n" +
            "图转视频2(剪辑A001)\t2037\n" +
            "音频拼接2(剪辑A001)\t2038\n" +
            "视频旋转2(剪辑A001)\t2039\n" +
            "背景音频2(剪辑A001)\t2040\n" +
            "视频倒放2(剪辑A001)\t2041\n" +
            "视频镜像2(剪辑A001)\t2042\n" +
            "视频水印2(剪辑A001)\t2043\n" +
            "视频提取2(剪辑A001)\t2044\n" +
            "视频转GIF2(剪辑A001)\t2045\n" +
            "视频作品库2(剪辑A001)\t2046\n" +
            "文件共享(wifi)\t13001\n" +
            "投诉举报\t29\n" +
            "首页(益智B001)\t14001\n" +
            "猜字谜(益智B001)\t14002\n" +
            "猜成语(益智B001)\t14003\n" +
            "猜谚语(益智B001)\t14004\n" +
            "看图猜成语(益智B001)\t14005\n" +
            "诗词飞花令(益智B001)\t14006\n" +
            "图片投屏(投屏A002)\t4024\n" +
            "音频投屏(投屏A002)\t4025\n" +
            "文档列表(文件管理A001)\t11003\n" +
            "视频列表(文件管理A001)\t11004\n" +
            "音频列表(文件管理A001)\t11005\n" +
            "图片列表(文件管理A001)\t11006\n" +
            "安装包列表(文件管理A001)\t11007\n" +
            "压缩包列表(文件管理A001)\t11008\n" +
            "使用说明(投屏A002)\t4026\n" +
            "导入书籍2(小说B001)\t6005\n" +
            "解压文件选择2(小说B001)\t6006\n" +
            "导入书籍3(小说B001)\t6007\n" +
            "解压文件选择3(小说B001)\t6008\n" +
            "影视列表\t28\n" +
            "小说列表\t30\n" +
            "视频加密(视频A001)\t1006\n" +
            "图片加密(视频A001)\t1007\n" +
            "视频库详情播放(视频B001)\t17\n" +
            "链接投屏2(投屏A002)\t4027\n" +
            "备案查询网址\t31\n" +
            "使用说明(连点器B001)\t15001\n" +
            "权限配置(连点器B001)\t15002\n" +
            "偏移量(连点器B001)\t15003\n" +
            "点击配置(连点器B001)\t15004\n" +
            "开始运行(连点器B001)\t15005\n" +
            "菜谱列表\t32\n" +
            "影视台词匹配(openapi)\t16001\n" +
            "对联生成(openapi)\t16002\n" +
            "历史人物年轮(openapi)\t16003\n" +
            "文字生成二维码(openapi)\t16004\n" +
            "恋爱技巧(openapi)\t16005\n" +
            "创建台词(提词器)\t17001\n" +
            "台词列表(提词器)\t17002\n" +
            "播放历史(视频A001)\t1024\n" +
            "软件锁\t33\n" +
            "搜索页\t34\n" +
            "影视猜剧(益智B001)\t14007\n" +
            "剧名猜图(益智B001)\t14008\n" +
            "猜角色名(益智B001)\t14009\n" +
            "角色名猜图(益智B001)\t14010\n" +
            "手持弹幕(提词器)\t17003\n" +
            "色卡(取色器)\t18001\n" +
            "照片取色(取色器)\t18002\n" +
            "色彩搭配(取色器)\t18003\n" +
            "照片取色(取色器)\t18004\n" +
            "颜色名称(取色器)\t18005\n" +
            "音频时长裁剪(剪辑A001)\t2047\n" +
            "电视节目单(openapi)\t16006\n" +
            "应用图标替换\t35\n" +
            "私密视频(视频B001)\t18\n" +
            "私密音频(视频B001)\t19\n" +
            "私密图库(视频B001)\t10\n" +
            "私密文档(视频B001)\t9\n" +
            "一键优化(清理B001)\t19001\n" +
            "内存加速(清理B001)\t19002\n" +
            "微信清理(清理B001)\t19003\n" +
            "深度清理(清理B001)\t19004\n" +
            "电池修复(清理B001)\t19005\n" +
            "应用管理(清理B001)\t19006\n" +
            "加速首页(清理B001)\t19007\n" +
            "文件清理首页(清理B001)\t19008\n" +
            "m3u8转mp4(剪辑A001)\t2048\n" +
            "视频格式转换(剪辑A001)\t2049\n" +
            "瀑布流视频列表(视频B001)\t7\n" +
            "个税和房贷计算(计算器A001)\t7024\n" +
            "分贝测试(计算器A001)\t7025\n" +
            "随机数(计算器A001)\t7026\n" +
            "网络测速(计算器A001)\t7027\n" +
            "路由器信息(计算器A001)\t7028\n" +
            "端口检测(计算器A001)\t7029\n" +
            "IP归属地查询(计算器A001)\t7030\n" +
            "wifi管理(计算器A001)\t7031\n" +
            "网络环境检测(计算器A001)\t7032";

    /**
     * Supplies the layout resource for this screen; that layout must contain the view with id
     * recy_data that initData looks up.
     */
    @Override
    protected int intiLayout() {
        return R.layout.activity_target;
    }


    @Override
    protected void initData() {
        recyData = findViewById(R.id.recy_data);
        // The default LinearLayoutManager lays rows out in a single vertical column, so headers
        // and their children appear one under another.
        recyData.setLayoutManager(new LinearLayoutManager(this));
        // Only the checked exception is caught here; a malformed line throws an unchecked
        // exception from createData that is not handled in this method.
        try {
            createData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Created after parsing because the adapter receives courseList as it stands, and nothing
        // here notifies it of later changes to the list.
        adapter = new TargetAdapter(courseList);
        recyData.setAdapter(adapter);
    }


    // Each line is "name(group)\tid"; lines without a group go under "通用".
    private void createData() throws UnsupportedEncodingException {
        // split drops trailing empty strings, so a final newline would add no line. An empty line
        // in the middle would still reach the tab split and fail at data[1].
        String[] dataLine = dataText.split("\n");
        for (int i = 0; i < dataLine.length; i++) {
            // data[0] is the label and data[1] the id. A line with no tab throws
            // ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException at
            // parseInt.
            String[] data = dataLine[i].split("\t");
            String name = "通用";
            // The group is the text between the first '(' and the first ')'. For example,
            // 视频拼接(剪辑A001) gives 剪辑A001, while 外部链接 has no '(' and stays in 通用. A '(' with no ')'
            // after it makes substring throw, because indexOf returns -1 for the end.
            if(data[0].contains("(")) {
                name = data[0].substring(data[0].indexOf("(")+1,data[0].indexOf(")"));
            }
            TitleBean groupBean = getParentBean(name);
            // The full label, parentheses included, is stored with the id, so 拼图(相机A001) with 3003
            // and 拼图(扫描A001) with 9003 stay distinct as rows as well as sitting under different
            // headers.
            groupBean.addSubItem(new Title2Bean(Integer.parseInt(data[1]), data[0]));
        }
    }

    /**
     * Linear find-or-create over courseList by exact title match, so each distinct group name
     * yields exactly one header and each lookup costs one pass over the existing groups. For
     * example, the first line creates 通用, and 问题反馈, much later, finds that same header and adds to
     * it instead of creating a second one.
     */
    private TitleBean getParentBean(String name) {
        for (MultiItemEntity multiItemEntity : courseList) {
            // Safe only while courseList holds nothing but TitleBean objects; adding any other
            // MultiItemEntity to it would make this cast throw ClassCastException.
            TitleBean groupBean = (TitleBean) multiItemEntity;
            if (groupBean.title.equals(name)) {
                return groupBean;
            }
        }
        // New headers are appended at the end, so headers appear in the order their group first
        // occurs in dataText. With this data that order starts with 通用, then 视频B001, then 视频A001.
        TitleBean newBean = new TitleBean(name);
        courseList.add(newBean);
        return newBean;
    }
}
