# Builds src/main/res/raw/city.db from city.sql: python3 src/main/rawsrc/build_city.py
import os, sqlite3

here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'res', 'raw', 'city.db')
if os.path.exists(out):
    os.remove(out)
conn = sqlite3.connect(out)
conn.create_function('gbk', 1, lambda s: s.encode('gbk'))
with open(os.path.join(here, 'city.sql'), encoding='utf-8') as f:
    conn.executescript(f.read())
conn.commit()
conn.execute('VACUUM')
conn.close()
