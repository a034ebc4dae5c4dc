-- Source of res/raw/city.db (copied out by CityDatabaseHelper, read by AddConsigneeActivity).
-- Queries: "select * from province", "select * from city where pcode=?",
-- "select * from district where pcode=?"; each row is read as code (by name) and the name as a
-- blob in column index 2, decoded as GBK. gbk() is supplied by build_city.py.
-- Codes follow GB/T 2260; a city's pcode is its province code, a district's pcode its city code.
PRAGMA page_size = 1024;

CREATE TABLE province (id INTEGER PRIMARY KEY, code TEXT NOT NULL, name BLOB NOT NULL);
CREATE TABLE city (id INTEGER PRIMARY KEY, code TEXT NOT NULL, name BLOB NOT NULL, pcode TEXT NOT NULL);
CREATE TABLE district (id INTEGER PRIMARY KEY, code TEXT NOT NULL, name BLOB NOT NULL, pcode TEXT NOT NULL);

INSERT INTO province (code, name) VALUES
 ('110000', gbk('北京市')),
 ('310000', gbk('上海市')),
 ('330000', gbk('浙江省')),
 ('440000', gbk('广东省'));

INSERT INTO city (code, name, pcode) VALUES
 ('110100', gbk('北京市'), '110000'),
 ('310100', gbk('上海市'), '310000'),
 ('330100', gbk('杭州市'), '330000'),
 ('330200', gbk('宁波市'), '330000'),
 ('440100', gbk('广州市'), '440000'),
 ('440300', gbk('深圳市'), '440000');

INSERT INTO district (code, name, pcode) VALUES
 ('110101', gbk('东城区'), '110100'),
 ('110102', gbk('西城区'), '110100'),
 ('110105', gbk('朝阳区'), '110100'),
 ('110108', gbk('海淀区'), '110100'),
 ('310101', gbk('黄浦区'), '310100'),
 ('310104', gbk('徐汇区'), '310100'),
 ('310115', gbk('浦东新区'), '310100'),
 ('330102', gbk('上城区'), '330100'),
 ('330106', gbk('西湖区'), '330100'),
 ('330108', gbk('滨江区'), '330100'),
 ('330203', gbk('海曙区'), '330200'),
 ('330212', gbk('鄞州区'), '330200'),
 ('440103', gbk('荔湾区'), '440100'),
 ('440104', gbk('越秀区'), '440100'),
 ('440106', gbk('天河区'), '440100'),
 ('440303', gbk('罗湖区'), '440300'),
 ('440304', gbk('福田区'), '440300'),
 ('440305', gbk('南山区'), '440300');
