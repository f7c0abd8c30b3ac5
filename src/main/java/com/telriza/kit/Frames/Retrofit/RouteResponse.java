/*
 * Maps the driving-route reply that fastjson parses in HttpRequest.getGDRoute: status and info at
 * the top level, then route, its paths, and the steps of each path. Fields missing from the reply
 * stay null, and numeric values such as distance and duration stay strings, so callers must parse
 * them before doing arithmetic.
 */
package com.telriza.kit.Frames.Retrofit;

import java.util.List;

/**
 * 高德Web服务驾车路径规划的返回结果(只保留用到的字段)
 */
public class RouteResponse {
    /** 1成功，0失败 */
    private String status;
    /** 失败时为错误码，如INSUFFICIENT_ABROAD_PRIVILEGES */
    private String info;
    /**
     * Stays null if the reply has no route object, so check it before reading paths.
     */
    private RouteEntity route;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public RouteEntity getRoute() {
        return route;
    }

    public void setRoute(RouteEntity route) {
        this.route = route;
    }

    /**
     * The nested classes are static so fastjson can create them through their no-arg constructors
     * without an outer instance.
     */
    public static class RouteEntity {
        private List<PathsEntity> paths;

        public List<PathsEntity> getPaths() {
            return paths;
        }

        public void setPaths(List<PathsEntity> paths) {
            this.paths = paths;
        }

        public static class PathsEntity {
            /** 距离(米) */
            private String distance;
            /** 耗时(秒) */
            private String duration;
            /** 红绿灯个数 */
            private String traffic_lights;
            /**
             * Each step carries its own polyline and orientation.
             */
            private List<StepsEntity> steps;

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getTraffic_lights() {
                return traffic_lights;
            }

            public void setTraffic_lights(String traffic_lights) {
                this.traffic_lights = traffic_lights;
            }

            public List<StepsEntity> getSteps() {
                return steps;
            }

            public void setSteps(List<StepsEntity> steps) {
                this.steps = steps;
            }

            /**
             * polyline is one string: split it on ; and then on , to get points, e.g.
             * "116.1,39.1;116.2,39.2" gives two lng,lat pairs.
             */
            public static class StepsEntity {
                /** 坐标串 "lng,lat;lng,lat"(GCJ-02) */
                private String polyline;
                /** 行进方向，如"东北" */
                private String orientation;

                public String getPolyline() {
                    return polyline;
                }

                public void setPolyline(String polyline) {
                    this.polyline = polyline;
                }

                public String getOrientation() {
                    return orientation;
                }

                public void setOrientation(String orientation) {
                    this.orientation = orientation;
                }
            }
        }
    }
}
